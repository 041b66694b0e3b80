/*
 * Four callbacks for back, close, confirm and previous events, each given an Object argument.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

public interface IDialog {

    public void onBackPressed(Object obj);

    public void onClickClose(Object obj);

    public void onClickConfirm(Object obj);

    public void onPrevious(Object obj);
}
