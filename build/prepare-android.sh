#!/usr/bin/env bash
# Android resource and library step of the Maven build (run by exec-maven-plugin at generate-sources).
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (and target/aars-test), patches the two
# things Debian's aapt 10 rejects in their values, declares every @+id in one ids.xml, gathers the assets, runs aapt
# (R classes into target/generated-sources/r, resources into target/resources.ap_) and unzips the AARs' classes
# into target/classes (test AARs into target/test-classes).
# Usage: prepare-android.sh BASEDIR BUILDDIR
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
TARGET=${2:-$BASE/target}
WORK=$TARGET/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res

mkdir -p "$WORK/aars" "$TARGET/classes" "$TARGET/test-classes"

# Unpack one AAR into WORK/aars/NAME (again only when the AAR changed) and patch its values for aapt 10.
unpack() {
    local aar=$1 name dir
    name=$(basename "$aar" .aar)
    dir=$WORK/aars/$name
    if [ -f "$dir/.stamp" ] && [ "$dir/.stamp" -nt "$aar" ]; then
        return 0
    fi
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
        # <id name="x"/> (savedstate, lifecycle) -> <item type="id" name="x"/>;
        # format="..." on an android: attr inside declare-styleable (constraintlayout) -> dropped.
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
            s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
            s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g;
            s{<attr\s+(name="android:[^"]*")\s+format="[^"]*"}{<attr $1}g;
        '
    fi
    touch "$dir/.stamp"
}

# Copy an unpacked AAR's classes.jar and libs/*.jar into a class folder.
classes_into() {
    local dir=$1 out=$2 jar
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out"
    fi
    if [ -d "$dir/libs" ]; then
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -q -o "$jar" -d "$out"
            fi
        done
    fi
}

for aar in "$TARGET"/aars/*.aar; do
    unpack "$aar"
    name=$(basename "$aar" .aar)
    stamp=$TARGET/classes/.aar-$name
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
        classes_into "$WORK/aars/$name" "$TARGET/classes"
        touch "$stamp"
    fi
done
mkdir -p "$WORK/aars-test"
for aar in "$TARGET"/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$WORK/aars-test/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes_into "$dir" "$TARGET/test-classes"
done

# Assets: the libraries' (libphonenumber's metadata) and the app's.
rm -rf "$WORK/assets"
mkdir -p "$WORK/assets"
for dir in "$WORK"/aars/*/assets "$BASE/src/main/assets"; do
    if [ -d "$dir" ]; then
        cp -r "$dir"/. "$WORK/assets/"
    fi
done

# Library res folders and the packages their R classes live in.
RES_ARGS=()
PACKAGES=()
for dir in "$WORK"/aars/*/; do
    dir=${dir%/}
    if [ -d "$dir/res" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then
            PACKAGES+=("$pkg")
        fi
    fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

# One ids.xml with every @+id of the app and the libraries (aapt 10 takes no forward @id reference).
TMP=$(mktemp -d "$TARGET/aapt.XXXXXX")
trap 'rm -rf "$TMP"' EXIT
mkdir -p "$TMP/ids/values" "$TMP/r"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$APP_RES" "$WORK"/aars/*/res 2>/dev/null \
        | sed 's#@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#' || true
    echo '</resources>'
} > "$TMP/ids/values/ids.xml"

ASSETS=()
if [ -d "$WORK/assets" ]; then
    ASSETS=(-A "$WORK/assets")
fi

aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -S "$APP_RES" "${RES_ARGS[@]}" -S "$TMP/ids" \
    "${ASSETS[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -J "$TMP/r" -F "$TMP/resources.ap_"

# Swap the results in.
mkdir -p "$TARGET/generated-sources"
rm -rf "$TARGET/generated-sources/r.old"
if [ -d "$TARGET/generated-sources/r" ]; then
    mv "$TARGET/generated-sources/r" "$TARGET/generated-sources/r.old"
fi
mv "$TMP/r" "$TARGET/generated-sources/r"
rm -rf "$TARGET/generated-sources/r.old"
mv -f "$TMP/resources.ap_" "$TARGET/resources.ap_"
