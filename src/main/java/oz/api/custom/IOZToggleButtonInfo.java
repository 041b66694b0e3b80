/*
 * Toggle button info: the list-item info interface, adding no members of its own.
 */
package oz.api.custom;

public interface IOZToggleButtonInfo extends IOZListItemInfo {
}
