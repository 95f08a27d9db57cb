/*
 * Immutable holder for one result. Marks, percentage and grade are kept as strings and joined into
 * the row text as given, so no arithmetic is done on them. In the test, result 502 opens
 * download-single-marksheet.php?result_ids=502.
 */
package model;

/**
 * One exam result of a student. resultId builds the marksheet download URL.
 */
public final class Marksheet {

    public final int resultId;
    public final String examName, examDate, className, percentage, grade, obtainedMarks, totalMarks;

    public Marksheet(int resultId, String examName, String examDate, String className, String percentage,
                     String grade, String obtainedMarks, String totalMarks) {
        this.resultId = resultId;
        this.examName = examName;
        this.examDate = examDate;
        this.className = className;
        this.percentage = percentage;
        this.grade = grade;
        this.obtainedMarks = obtainedMarks;
        this.totalMarks = totalMarks;
    }
}
