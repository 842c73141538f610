/*
 * Declares no fields, so decoding JSON into it keeps no data.
 */
package demo.kolorob.kolorobdemoversion.model.response;

public class NotificationResponse {
}
