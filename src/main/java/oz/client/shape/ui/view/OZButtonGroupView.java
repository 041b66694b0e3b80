package oz.client.shape.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.keyboard.view.IndexedView;

/**
 * 상태를 가진 버튼 뷰<br/><br/><br/>
 * 
 * <b>주요 기능</b><br/>
 * 뷰의 상태에 따라 버튼 화면 표시를 변경할 수 있음.<br/><br/>
 *            
 * <b>API</b><br/>
 * {@link #addViewWithStatus(int, View)}을 통해 특정 상태에 뷰 추가<br/>
 * {@link #setStatus(int)}을 통해 해당 버튼의 상태 변경<br/><br/>
 *            
 * <b>사용 사례</b><br/>
 * <pre>
 * 1. 다양한 상태 설정하기
 * 
 * 	buttonView.addViewWithStatus(OZButtonGroupView.STATUS_ENABLE, changeRoom);
 *	buttonView.addViewWithStatus(OZButtonGroupView.STATUS_ENABLE | OZButtonGroupView.STATUS_DISABLE, temp);
 *	buttonView.addViewWithStatus(OZButtonGroupView.STATUS_DISABLE, test);
 * </pre>
 * 
 * <pre>
 * 2. 상태의 변화
 * 
 *	// 이벤트 처리
 *	public void onCheckResult(int result) { 
 * 		buttonView.setStatus(OZButtonGroupView.STATUS_ENABLE);
 * 	}
 *
 *	// 화면 출력
 *	protected void updateView() {
 *		buttonView.update();
 * 	}
 * </pre>
 */
public class OZButtonGroupView extends LinearLayout {

	// 상태가 활성화되었을 때만 출력
	public static final int STATUS_ENABLE = 0x01;
	// 상태가 비활성화되었을 때만 출력, STATUS_ENABLE 과 같이 사용
	public static final int STATUS_DISABLE = 0x02;
	// 상태와 관계없이 항상 출력
	public static final int STATUS_ALWAYS_SHOW = -1;

	/**
	 * Entries are IndexedView objects, with the status mask in index and the view in view; they
	 * are shown in insertion order.
	 */
	private ArrayList mViews = new ArrayList();
	private int mStatus = 0;
	private boolean mNeedUpdate = false;

	public OZButtonGroupView(Context context) {
		super(context);
	}

	/**
	 * 특정 상태를 가진 뷰 추가
	 * 
	 * @param state	뷰 상태
	 *						{@link #STATUS_ALWAYS_SHOW}, {@link #STATUS_ENABLE}, {@link #STATUS_DISABLE}
	 * @param view 뷰
	 */
	public void addViewWithStatus(int state, View view) {
		if (view != null) {
			IndexedView indexed = new IndexedView();
			indexed.index = state;
			indexed.view = view;
			mViews.add(indexed);
			mNeedUpdate = true;
		}
	}

	/**
	 * 현재 뷰의 상태를 리턴
	 */
	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * 현재 뷰가 해당 상태를 가지고 있는지 확인
	 * 
	 * @param status 확인할 상태
	 * @return 같은 상태가 아니면 false, 같은 상태이면 true
	 */
	public boolean isStatus(int status) {
		// True only when every bit of status is set. Example: with status STATUS_ENABLE, a view
		// registered with STATUS_ENABLE | STATUS_DISABLE is hidden. A mask of 0 matches any
		// status.
		return (getStatus() & status) == status;
	}
	
	/**
	 * 버튼 뷰의 새로운 상태 지정. 버튼 뷰의 상태를 바꾸려면 무조건 호출되어야함.
	 * 
	 * @param status 상태 설정
	 *						{@link #STATUS_ALWAYS_SHOW}, {@link #STATUS_ENABLE}, {@link #STATUS_DISABLE}
	 */
	public void setStatus(int status) {
		// Setting the same status again does not trigger a rebuild.
		if (mStatus != status) {
			mStatus = status;
			mNeedUpdate = true;
		}
	}

	/**
	 * 현재 상태와 맞는 뷰만 표시하고, 맞지 않는 뷰는 삭제
	 */
	public void update() {
		// Rebuilds only after addViewWithStatus or a status change.
		if (mNeedUpdate) {
			this.removeAllViews();

			for (int i = 0; i < mViews.size(); i++) {
				IndexedView indexed = (IndexedView) mViews.get(i);
				// STATUS_ALWAYS_SHOW (-1) has all bits set, so isStatus alone would match it only
				// when the status is -1.
				if (isStatus(indexed.index) || indexed.index == STATUS_ALWAYS_SHOW) {
					// A View can have only one parent, and addView throws while it is still
					// attached elsewhere.
					if (indexed.view.getParent() != null) {
						((ViewGroup)indexed.view.getParent()).removeView(indexed.view);
					}
					this.addView(indexed.view);
				}
			}
			
			mNeedUpdate = false;
		}
	}

}
