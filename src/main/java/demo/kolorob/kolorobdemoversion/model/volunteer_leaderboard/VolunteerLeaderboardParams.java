/*
 * Declares an empty type with no fields; Gson serialises an instance as an empty JSON object.
 */
package demo.kolorob.kolorobdemoversion.model.volunteer_leaderboard;

public class VolunteerLeaderboardParams {
}
