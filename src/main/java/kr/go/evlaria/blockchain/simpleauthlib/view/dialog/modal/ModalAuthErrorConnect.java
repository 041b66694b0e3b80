/*
 * Shows a modal connection-error dialog whose text comes from one stored string, either an error
 * code passed in or a description built from an HTTP status. The status constructors look the
 * number up in the HTTP code table and store its code, message and description; the string
 * constructors store the text as given. When the view is created, that string is matched against
 * five blockchain codes, anything else falls back to a generic server-error text, and the stored
 * string is then appended in parentheses. Button and back-press handling are left to the base
 * dialog.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthErrorConnect
    extends AbstractDialogModal
{
    /**
     * Holds either a raw code or the built HTTP description. The "-1" default stays when a status
     * matches no table entry, so the dialog then reads the generic text plus " (-1)".
     */
    private String mMessage = "-1";

    /**
     * Each constructor runs the base constructor first and then fills the message, so the message
     * is in place before onCreateView reads it. The IDialog overloads also pass a listener to the
     * base.
     */
    public ModalAuthErrorConnect(Context context, int status)    { super(context); setStatus(status); }
    public ModalAuthErrorConnect(Context context, int status, IDialog iDialog) { super(context, iDialog); setStatus(status); }
    public ModalAuthErrorConnect(Context context, String message) { super(context); setMessage(message); }
    public ModalAuthErrorConnect(Context context, String message, IDialog iDialog) { super(context, iDialog); setMessage(message); }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected int getLayoutID() {
        // Whatever layout is returned must contain the dlg_auth_message text view and the
        // dlg_auth_icon image view, because onCreateView looks both up by id.
        return R.layout.dlg_auth_connect_error;
    }

    @Override
    protected int onCreateView() {
        // Known blockchain error codes get their own text; anything else shows the generic server error.
        String msg = "";
        // A String switch throws NullPointerException on null, so a null passed to the string
        // constructors fails here rather than at construction.
        switch (mMessage) {
            case "EAPI001": msg = IResponse._BLOCKCHAIN_CODE._EAPI001.Message(); break;
            case "EAPI002": msg = IResponse._BLOCKCHAIN_CODE._EAPI002.Message(); break;
            case "EAPI003": msg = IResponse._BLOCKCHAIN_CODE._EAPI003.Message(); break;
            case "EAPI004": msg = IResponse._BLOCKCHAIN_CODE._EAPI004.Message(); break;
            case "EAPI005": msg = IResponse._BLOCKCHAIN_CODE._EAPI005.Message(); break;
            // Covers the "-1" default, any unknown code and every status-built text. Those texts
            // begin with "HTTP 상태 코드", so they never equal an EAPI case.
            default: msg = getContext().getResources().getText(R.string.dlg_auth_error_connect_server2).toString(); break;
        }
        // The raw stored value is always appended. For example, "EAPI003" gives _EAPI003's message
        // followed by " (EAPI003)". A matched status 404 gives the generic text followed by the
        // whole multi-line HTTP description in parentheses.
        msg += " (" + mMessage + ")";

        ((TextView)findViewById(R.id.dlg_auth_message)).setText(msg);

        // Only the CYROLOR user gets a different icon; everyone else keeps the icon set in the
        // layout.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR)
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);

        // The return value comes from the base class after the text and icon have been set.
        return super.onCreateView();
    }

    // Builds a description of an HTTP status code; unknown codes keep only the prefix.
    private void setCodeMessage(int code) {
        // The prefix depends on the range: codes from _100's value up to but not including _400's
        // value get "HTTP 코드", and codes from _400's value up to but not including _MAX's value
        // get "HTTP 오류". A code outside both ranges leaves mMessage unchanged, so any later append
        // would go onto the previous text.
        if (IResponse._HTTP_CODE._100.Code() <= code && code < IResponse._HTTP_CODE._400.Code()) {
            mMessage = "HTTP 코드 " + code;
        } else if (IResponse._HTTP_CODE._400.Code() <= code && code < IResponse._HTTP_CODE._MAX.Code()) {
            mMessage = "HTTP 오류 " + code;
        }
        // Codes that have a case add a newline and a description after the prefix. Codes without a
        // case, such as 418 or 509, keep only the prefix and number.
        switch (code) {
            // -1 is below both ranges, and this case replaces the whole message instead of
            // appending to it.
            case -1:    mMessage = "서버에 연결하는 동안 오류가 발생했습니다."; break;
            case 100:   mMessage += "\n서버가 request 헤더는 받았고, 클라이언트가 request 바디 부분을 보내고 있는 상태"; break;
            case 101:   mMessage += "\n요청자가 서버에게 Switching Protocol을 묻는 상태"; break;
            case 102:   mMessage += "\n요청자에 의해 서버가 요청을 수신하였으며 이를 처리했지만, 응답이 없는 상태"; break;
            case 103:   mMessage += "\n중단된 Put과 Post 요청을 재개할 목적으로 되찾을 수 있는 request를 사용하는 상태"; break;
            case 200:   mMessage += "\n클라이언트의 요청을 서버가 정상적으로 처리했다."; break;
            case 201:   mMessage += "\n클라이언트의 요청을 서버가 정상적으로 처리했고 새로운 리소스가 생겼다."; break;
            case 202:   mMessage += "\n클라이언트의 요청은 정상적이나, 서버가 아직 요청을 완료하지 못했다."; break;
            case 203:   mMessage += "\n서버가 클라이언트 요구 중 일부만 전송한 상태"; break;
            case 204:   mMessage += "\n서버가 클라이언트 요구를 처리했으나 전송할 데이터가 없는 상태"; break;
            case 205:   mMessage += "\nNo Content 상태라서 요청자의 document view의 reset이 필요한 상태"; break;
            case 206:   mMessage += "\n클라이언트의 header 범위 문제로 서버가 자원 일부만 전달받은 상태"; break;
            case 207:   mMessage += "\n멀티-상태 응답은 다수의 리소스가 여러 개의 상태 코드인 상황이 적절한 경우에 해당하는 정보를 서비스에 전달한 상태"; break;
            case 208:   mMessage += "\n멀티-상태 응답 DAV에서 사용, propstat(property와 status의 합성어) 응답 속성으로 동일 컬렉션으로 바인드된 복수의 내부 멤버를 반복적으로 열거하는 것을 피하려고 사용하는 상태"; break;
            case 300:   mMessage += "\n최대 다섯 개의 링크를 골라서 이동할 수 있는 상태"; break;
            case 301:   mMessage += "\n요청된 페이지가 새 URL로 옮겨진 상태"; break;
            case 302:   mMessage += "\n요청된 페이지가 일시적으로 새 URL로 옮겨진 상태"; break;
            case 303:   mMessage += "\n요청된 페이지는 다른 URL에서 찾을 수 있는 상태"; break;
            case 304:   mMessage += "\n마지막 요청 이후 수정되지 않은 상태"; break;
            case 305:   mMessage += "\nlocation field에 proxy의 URL을 사용하는 상태"; break;
            case 306:   mMessage += "\n사용하지 않는 코드(Unused)"; break;
            case 307:   mMessage += "\n사용자 에이전트가 반드시 사용된 HTTP 메소드를 변경하지 말아야 하는 점만 다른 상태"; break;
            case 308:   mMessage += "\n사용자 에이전트가 반드시 HTTP 메소드를 변경하지 말아야 하는 점만 다른 상태"; break;
            case 400:   mMessage += "\n잘못된 요청으로 인하여 서버가 요청을 이해할 수 없음."; break;
            case 401:   mMessage += "\n인증 안됨, 해당 요청에 인증이 필요한 상태."; break;
            case 403:   mMessage += "\n클라이언트가 권한이 없기 때문에 작업을 진행할 수 없는 경우"; break;
            case 404:   mMessage += "\n요청한 페이지를 찾을 수 없는 상태"; break;
            case 405:   mMessage += "\n클라이언트의 요청이 허용되지 않는 메소드인 경우"; break;
            case 406:   mMessage += "\nrequest에서 accept header에 not acceptable의 내용을 가진 자원을 요청한 상태"; break;
            case 407:   mMessage += "\n프록시 서버에게 해당 요청이 수행되도록 인증받아야 하는 상태"; break;
            case 408:   mMessage += "\n요청 대기 시간이 지난 상태"; break;
            case 409:   mMessage += "\n클라이언트의 요청이 서버의 상태와 충돌이 발생한 경우"; break;
            case 410:   mMessage += "\n요청 페이지는 더 이상 사용할 수 없는 상태"; break;
            case 411:   mMessage += "\n Content-Length 부분이 빠져서 요청을 허가하지 않은 상태"; break;
            case 412:   mMessage += "\nrequest 헤더 필드에 선결 조건에 대한 값이 서버에서 false가 나온 경우"; break;
            case 413:   mMessage += "\n요청 엔티티를 서버가 처리하기에 너무 큰 상태"; break;
            case 414:   mMessage += "\n요청 URI가 너무 긴 상태"; break;
            case 415:   mMessage += "\n지원하지 않는 미디어 타입을 요청한 상태"; break;
            case 416:   mMessage += "\n클라이언트가 파일 일부를 요청했을 때 서버가 지원하지 않는 상태"; break;
            case 417:   mMessage += "\nExpect request-header 필드의 요구를 서버가 충족시킬 수 없는 상태"; break;
            case 421:   mMessage += "\n서버로 유도된 요청 응답을 서버에서 생성할 수 없는 상태"; break;
            case 422:   mMessage += "\n요청은 잘 전달 됐지만, 문법 오류가 난 상태"; break;
            case 423:   mMessage += "\n요청한 리소스에 접근하는 것이 잠겨있는 상태"; break;
            case 424:   mMessage += "\n이전의 요청이 실패한 상태에서 지금의 요청도 실패한 상태"; break;
            case 426:   mMessage += "\n클라이언트에서 보낸 요청의 프로토콜이 맞지 않아 현재 서버에서 처리할 수 없으나, 클라이언트가 다른 프로토콜로 업그레이드한다면 처리의 가능성이 있는 상태"; break;
            case 428:   mMessage += "\n요청이 조건부여야 하는 상태"; break;
            case 429:   mMessage += "\n클라이언트가 일정 시간 동안 너무 많은 요청을 보낸 경우"; break;
            case 431:   mMessage += "\n요청한 헤드 필드가 너무 커서 서버에서 처리하지 않는 상태"; break;
            case 451:   mMessage += "\n정부에 의해 검열된 웹 페이지와 같은 불법적인 리소스를 요청하여 거부된 상태"; break;
            case 500:   mMessage += "\n내부 서버 오류로 구성 데이터가 유효하지 않음"; break;
            case 501:   mMessage += "\n서버가 해당 요청 메소드를 인식 못 하거나, 이행할 능력이 없는 상태"; break;
            case 502:   mMessage += "\n게이트웨이나 프록시의 상태가 나쁘거나 과부하인 상태"; break;
            case 503:   mMessage += "\n일시적인 과부하나 서비스 중단 상태(임시 조건에 사용되어야 하며, Retry-After: HTTP 헤더는 가능하면 서비스를 복구하기 전 예상 시간을 포함해야 함)"; break;
            case 504:   mMessage += "\n과부하 등의 이유로 게이트웨이나 프록시의 한계 대기 시간이 지난 상태"; break;
            case 505:   mMessage += "\nRequest에서 사용한 HTTP 프로토콜을 서버가 지원하지 않는 상태"; break;
            case 506:   mMessage += "\n서버 내부 구성에 오류가 있어 반환되는 값에 콘텐츠 협상이 순환 참조로 이루어져 있는 상태"; break;
            case 507:   mMessage += "\n서버 내부에 구성 오류가 있어 선택된 리소스는 투명한 콘텐츠 협상에 참여하도록 구성되므로 협상 과정에서 적절한 끝점이 아님을 알려주는 상태"; break;
            case 508:   mMessage += "\n서버가 요청을 처리하는 동안 무한 루프를 감지한 상태"; break;

            // Case order does not matter in a switch, so these trailing cases behave the same as
            // if they were listed in numeric order.
            case 226:   mMessage += "\n서버가 GET 요청에 대한 리소스를 처리했으며, 응답이 하나 또는 그 이상의 인스턴스 조작이 현재 인스턴스에 적용이 되었음을 알리는 상태"; break;
            case 510:   mMessage += "\n서버가 요청을 처리할 때 요청에 대한 추가 확장이 필요한 상태"; break;
            case 511:   mMessage += "\n클라이언트의 접근을 위한 네트워크 인증이 필요한 상태"; break;
        }
    }

    private void setMessage(String message) {
        // Stored as-is with no check. The code-to-text mapping happens later, in onCreateView.
        mMessage = message;
    }

    private void setStatus(int status) {
        // Scans the _HTTP_CODE entries in declaration order and returns on the first entry whose
        // Code() equals the status. If no entry matches, mMessage keeps its previous value.
        for (IResponse._HTTP_CODE code : IResponse._HTTP_CODE.values()) {
            if (code.Code() == status) {
                // Uses three lines: the number, then the entry's Message(), then its
                // Description(). Because this text matches no EAPI case, it always appears in
                // parentheses after the generic server text.
                mMessage = "HTTP 상태 코드 : " + status + "\n" + code.Message() + "\n" + code.Description();
                return;
            }
        }
    }
}
