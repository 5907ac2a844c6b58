/*
 * Maps each region constant to a readable display name and a color written as six hex digits with
 * no leading '#' and no alpha part, so a parser such as Color.parseColor needs the '#' prefix
 * added first.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

enum class DiplomatRegionColors(val displayName: String, val color: String) {
    NORTHWEST("Northwest", "C7AD85"),
    SOUTHERN_CALIFORNIA("Southern California", "82C8FA"),
    ROCKY_MOUNTAINS("Rocky Mountains", "F5DA3D"),
    SOUTHWEST("Southwest", "BCD29E"),
    TEXAS("Texas", "A880BF"),
    MIDWEST("Midwest", "8C7E7A"),
    CENTRAL("Central", "8FB2CC"),
    CENTRAL_SOUTH("Central South", "AA977A"),
    NORTH_CENTRAL("North Central", "F0D0A3"),
    SOUTH("South", "F5673B"),
    SOUTHEAST("Southeast", "D1A1BF"),
    NEW_ENGLAND("New England", "F1E286"),
    NEW_YORK_METRO("New York Metro", "BCC3C8"),
    DC_METRO("DC Metro", "80BFB5"),
    MID_ATLANTIC("Mid-Atlantic", "5883A3"),
    SOUTH_FLORIDA("South Florida", "21649C");
}
