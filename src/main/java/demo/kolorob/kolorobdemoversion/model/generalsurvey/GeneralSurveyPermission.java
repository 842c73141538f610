package demo.kolorob.kolorobdemoversion.model.generalsurvey;

/**
 * Read from the login response and handed to Operations.generalSurveyPermission. Nothing
 * reads its members.
 */
public class GeneralSurveyPermission {
}
