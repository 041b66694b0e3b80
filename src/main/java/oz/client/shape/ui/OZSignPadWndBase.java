/*
 * Builds a layered signing window: the constructor stores the original and scaled sizes, fits the
 * original aspect ratio into the scaled size, then builds a FrameLayout that holds an
 * AbsoluteLayout. That AbsoluteLayout places the sign layout at the parent's component rect and
 * the border layout 4 pixels outside it on every side. The background view goes inside the border
 * layout, and the view from createSignView goes inside the sign layout. The public hooks are
 * called from the constructor, so a subclass override runs before that subclass's own field
 * initializers. The target size must be computed before createSignView, and both RelativeLayouts
 * must exist before getDefaultSignOverLapView sets their parameters.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class OZSignPadWndBase extends FrameLayout {

    private OZSignView mSignView = null;
    private ICSignPadWnd mParent = null;

    private RelativeLayout mSignLayout = null;
    private RelativeLayout mSignBorderLayout = null;

    private OZSignPadBackgroundView mBackgroundView = null;

    private PointF mSignPadOriginalSize = null;  // 原始大小（wnd的大小）
    private PointF mSignPadScaledSize = null;   // 原始大小（wnd
// 的大小）实现缩放的大小

    private PointF mTargetSize = null;  // 原始大小与缩放后大小平衡后的大小

    /**
     * width and height are the scaled size and originalWidth and originalHeight the original one;
     * bUseOtherLayout decides whether the addOtherLayout hook is called.
     */
    public OZSignPadWndBase(Context context, ICSignPadWnd parent, float width, float height, float originalWidth, float originalHeight, boolean bUseOtherLayout) {
        super(context);
        mParent = parent;

        // 参数初始化化
        mSignPadOriginalSize = new PointF(originalWidth, originalHeight);
        mSignPadScaledSize = new PointF(width, height);
        // Stays at (0,0) when the original width or height is not positive, because initTargetSize
        // then leaves it untouched.
        mTargetSize = new PointF();

        // 基础初始化
        mSignLayout = new RelativeLayout(getContext());
        // Both layouts are created here because getDefaultSignOverLapView, called next, sets their
        // layout parameters and adds them to the AbsoluteLayout.
        mSignBorderLayout = new RelativeLayout(getContext());

        // 根据缩放后与原始大小的比例平衡处理
        initTargetSize(mTargetSize);

        // 添加图层，通过相对布局添加控件
        OZSignPadWndBase.this.addView(getDefaultSignOverLapView(bUseOtherLayout), new OZSignPadWndBase.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 背景初始化
        mBackgroundView = new OZSignPadBackgroundView(getContext(), getICParent());
        initBackgroundView(mBackgroundView);

        // The background gets its own wrapper so that addBackgroundView can give the wrapper
        // RelativeLayout parameters, centred vertically inside the border layout.
        FrameLayout mLayout = new FrameLayout(getContext());
        addBackgroundView(mLayout, mBackgroundView);
        getSignBorderLayout().addView(mLayout);

        // 签名板初始化  这里创建中介的OZSignView类
        FrameLayout mLayout2 = new FrameLayout(getContext());
        // Created only after initTargetSize, since the default createSignView passes the target
        // size to the sign view.
        setSignView(createSignView());
        addSignView(mLayout2, getSignView());
        RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        getSignLayout().addView(mLayout2, mLayoutParams2);
    }

    //计算背景View的宽度
    public int calcBackgroundViewWidth() {
        // The default fills the parent; a subclass can return a pixel width to make the background
        // wrapper narrower than the border layout.
        return LayoutParams.MATCH_PARENT;
    }

    //计算背景View的高度
    public int calcBackGroundViewHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    /**
     * Empty hook that receives the outer FrameLayout before the AbsoluteLayout is added, so views
     * added here end up beneath the sign layers.
     */
    public void addOtherLayout(FrameLayout mLayout) {

    }

    // 用户增加呈现用的背景View
    public void addBackgroundView(FrameLayout mLayout, OZSignPadBackgroundView backgroundView) {
        mLayout.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

        // These parameters go on the wrapper, not on the background view, and take effect when the
        // constructor adds the wrapper to the border layout.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(calcBackgroundViewWidth(), calcBackGroundViewHeight());
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.setLayoutParams(mParams);
    }

    // 初始化呈现用的背景View  设置动画
    public void initBackgroundView(OZSignPadBackgroundView backgroundView) {
        backgroundView.setAnimations(true);
    }

    // 自定义签名View，初始化的时候调用，可根据需求自定义自己的签名图层
    public OZSignView createSignView() {
        return new OZSignView(getContext(), getICParent(), getOriginalSize().x, getOriginalSize().y, getTargetSize().x, getTargetSize().y);
    }

    public void addSignView(FrameLayout mLayout, OZSignView signView) {
        mLayout.addView(signView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
    }

    /**
     * Shrinks one side of the scaled size so that it keeps the original aspect ratio. For example,
     * original 200x100 and scaled 300x300 give ratios 1.5 and 3.0, so the height becomes
     * 100*300/200 = 150 and the target is 300x150.
     */
    public void initTargetSize(PointF pointf) {
        float width = mSignPadOriginalSize.x;
        float height = mSignPadOriginalSize.y;

        if (width > 0 && height > 0) {
            float scaled_width = mSignPadScaledSize.x;
            float scaled_height = mSignPadScaledSize.y;
            float _width = scaled_width;
            float _height = scaled_height;
            float width_scaled_rsoi = scaled_width / width;
            float height_scaled_rsoi = scaled_height / height;

            // Equal ratios mean the aspect ratio already matches, so the scaled size is used as
            // is.
            if (width_scaled_rsoi != height_scaled_rsoi) {
                if (width_scaled_rsoi > height_scaled_rsoi) {
                    _width = (width * scaled_height) / height;
                } else {
                    _height = (height * scaled_width) / width;
                }
            }
            pointf.set(_width, _height);
        }
    }

    //  Target设计，也就是在签字板上需要签字的大小，不用刻意修改
    public RectF getTargetRect() {
        // Read anew on each call; the init methods below call it four times each and all of them
        // see the parent's rect at that moment.
        return getICParent().getCompRect();
    }

    public RelativeLayout getSignBorderLayout() {
        return mSignBorderLayout;
    }

    public RelativeLayout getSignLayout() {
        return mSignLayout;
    }

    public OZSignPadBackgroundView getBackgroundView() {
        return mBackgroundView;
    }

    public FrameLayout getDefaultSignOverLapView(boolean bUseOtherLayout) {
        FrameLayout mLayout = new FrameLayout(getContext());
        initBaseLayout(mLayout);
        initSignLayout(getSignLayout());
        initSignBorderLayout(getSignBorderLayout());

        //每个View的初始生效位置全部使用AbsoluteLayout.LayoutParams指定相对于父类的位置坐标
        AbsoluteLayout mLayout2 = new AbsoluteLayout(getContext());
        mLayout2.addView(getSignLayout());
        mLayout2.addView(getSignBorderLayout());
        if (bUseOtherLayout) {
            addOtherLayout(mLayout);
        }

        mLayout.addView(mLayout2);
        return mLayout;
    }

    // 初始化基础设置
    public void initBaseLayout(FrameLayout mLayout) {
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //根据签名大小和位置初始化布局信息
    public void initSignLayout(RelativeLayout mBaseLayout) {
        // The float rect is rounded to whole pixels; left and top become the AbsoluteLayout x and
        // y.
        mBaseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(Math.round(getTargetRect().width()), Math.round(getTargetRect().height()), Math.round(getTargetRect().left), Math.round(getTargetRect().top)));
    }

    //根据签名大小和位置初始化签名边框大小
    public void initSignBorderLayout(RelativeLayout mSignBorderLayout) {
        // Grows the rect by 4 on every side: a rect (10,20,110,70) gives a 108x58 layout placed at
        // (6,16).
        mSignBorderLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(Math.round(getTargetRect().width() + 8), Math.round(getTargetRect().height() + 8), Math.round(getTargetRect().left - 4), Math.round(getTargetRect().top - 4)));
    }

    public ICSignPadWnd getICParent() {
        return mParent;
    }

    public PointF getOriginalSize() {
        return mSignPadOriginalSize;
    }

    public PointF getScaledSize() {
        return mSignPadScaledSize;
    }

    public void setSignView(OZSignView signView) {
        mSignView = signView;
    }

    public OZSignView getSignView() {
        return mSignView;
    }

    public PointF getTargetSize() {
        return mTargetSize;
    }
}
