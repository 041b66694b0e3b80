/*
 * Task that finishes closing an input component: it applies the update, passing the stored flag,
 * only when the component asks for update on close, and then always runs the component's own close
 * step.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class ComponentUpdateRunnable implements Runnable {

	public final OZInputComponent component;
	public final boolean update;
	public ComponentUpdateRunnable(OZInputComponent component, boolean isUpdate) {
		this.component= component;
		this.update= isUpdate;
	}
	@Override
	public void run() {

		// データの更新処理
		if (this.component.isUpdateWithClose()) {
			this.component.InternalUpdateInputComponent(this.update);
		}

		// 個別のコンポーネントのクローズ処理
		this.component.InternalCloseInputComponentRun();
	}

}
