/*
 * Declares a class that has no fields or methods.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

public class SurveyTable {
}
