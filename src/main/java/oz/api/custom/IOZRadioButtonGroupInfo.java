/*
 * Radio button group info: the list-item info interface, adding no members.
 */
package oz.api.custom;

public interface IOZRadioButtonGroupInfo extends IOZListItemInfo {
}
