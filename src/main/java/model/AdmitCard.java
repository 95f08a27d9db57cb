/*
 * Immutable holder for one card as the admit-card list shows it. Both dates arrive already
 * formatted, and the adapter compares status with the exact text Released to decide whether the
 * download button shows.
 */
package model;

/**
 * One admit card of a student. admitCardPath followed by id is the card's download path.
 */
public final class AdmitCard {

    public final int id;
    public final String admitCardPath, examName, examDateFormatted, releaseDateFormatted, status;

    public AdmitCard(int id, String admitCardPath, String examName, String examDateFormatted,
                     String releaseDateFormatted, String status) {
        this.id = id;
        this.admitCardPath = admitCardPath;
        this.examName = examName;
        this.examDateFormatted = examDateFormatted;
        this.releaseDateFormatted = releaseDateFormatted;
        this.status = status;
    }
}
