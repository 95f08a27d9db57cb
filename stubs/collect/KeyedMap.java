// Stand-in for androidx.collection's ArrayMap as the push library keeps its requests.
package collect;

import java.util.HashMap;

public class KeyedMap extends HashMap<Object, Object> {
}
