/*
 * Lets the user draw, erase and reload freehand comment strokes over a page shown by the base
 * view. Each stroke point is stored in page units: (screen − dstRect offset) × m_canvasW. Drawing
 * reverses this by dividing by m_canvasW and adding the offset back. Touch events build the stroke
 * being drawn in m_commentPath. On release, the finished stroke is moved into m_commentPathLists
 * and handed to a fresh render thread. Eraser mode (2) removes stored strokes that the drag
 * crosses and re-renders. Painting goes through the child CommentSurfaceView, and invalidate() is
 * redirected there.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.edit.CommentBitmapRenderThread;
import app.edit.CommentDrawThread;
import app.edit.CommentSurfaceView;

public class ACanvasCommentView extends AEditableFrameLayout
{
	private static final float TOUCH_TOLERANCE = 4;
	
	/**
	 * Holds every committed stroke in page units, including strokes loaded from JSON. The eraser
	 * removes entries from this list.
	 */
	public ArrayList m_commentPathLists = new ArrayList();
	public ArrayList m_commentPathTmpLists = new ArrayList();
	/**
	 * The stroke being drawn, or null between gestures. drawPath leaves off its final segment
	 * while it is still this object.
	 */
	public OZCommentPath m_commentPath;
	public long m_time;
	public Paint m_paint;
	public Path m_path = new Path();
	
	private float mX, mY;
	private boolean m_isZoomMode;
	
	public Paint m_paint_draw;
	public Path m_path_draw;
	
	public Object mDrawLock;
	public Object mBitmapLock;
	public Bitmap mBitmap;

	private CommentSurfaceView mSurface;
	private CommentBitmapRenderThread mThread;
	
	/**
	 * Both paints get the same round, anti-aliased stroke setup. Their width, colour and alpha are
	 * set later for each stroke.
	 */
	public ACanvasCommentView(Context context, AEditableBaseView parent) {
		super(context, parent);
		
		// 인스턴스 생성 및 변수 초기화 
		m_paint = new Paint();
		setPaint(m_paint);
		
		m_path_draw = new Path();
		m_paint_draw = new Paint();
		setPaint(m_paint_draw);

		this.mDrawLock = new Object();
		this.mBitmapLock = new Object();
		
		// 하드웨어 가속 Off
		try {
			// setLayerType is looked up by reflection. Where the method is missing, the lookup
			// throws, the view keeps its default layer type and only a debug line is logged.
			Method targetMethod = this.getClass().getMethod("setLayerType", int.class, Paint.class);
			targetMethod.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
	    } catch (Exception e) {
	    	Log.d("OZViewer", "Not supported layout type.");
	    }

		// SurfaceView 생성
		AEditableBaseView.m_selectedObject = null;
		mSurface = new CommentSurfaceView(this, getContext());
		mSurface.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mSurface);
	}
	
	/**
	 * JSONObject 로부터 정의한 OZCommentPath 객체를 생성
	 * 
	 * @param jsonObject
	 */
	public void createCommentPath(JSONObject jsonObject) {
		m_commentPathLists.add(new OZCommentPath(jsonObject));
	}

	// JSON 으로부터 로딩된 코멘트의 점들을 다시 설정한다.
	public final void calcPath() {
		// Walks only the strokes loaded from JSON and sets each point to its own current
		// coordinates.
		for (int i = 0; i < m_commentPathLists.size(); i++) {
			OZCommentPath path = (OZCommentPath) m_commentPathLists.get(i);
			if (path.isFromJson()) {
				for (int j = 0; j < path.commentPoint.size(); j++) {
					PointF pt = (PointF) path.commentPoint.get(j);
					pt.set(pt.x, pt.y);
				}
			}
		}
	}

	/**
	 * OZCommentPath 객체를 이용해서 실제 화면상에 비트맵을 생성한다.
	 * 
	 * @param canvas
	 * @param path
	 */
	public final void drawPath(Canvas canvas, OZCommentPath path, Path pathDraw, Paint paint) {
		// Strokes with fewer than two points are not drawn. Width is divided by m_canvasW to match
		// the coordinate scaling: a pen thickness of 2 with m_canvasW 1.5 is stored as 4.5 and
		// drawn 3 pixels wide. Mode 0 is opaque; any other mode uses alpha 80.
		if ((canvas != null) && (path != null) && (path.getSize() >= 2)) 
		{
			paint.setStrokeWidth( path.m_scaledStrokeSize / getBaseView().m_canvasW );
			paint.setColor(path.getColor());
			paint.setAlpha(path.getMode() == 0 ? 255 : 80);
			pathDraw.reset();

			PointF aAt = path.getAt(0);
			pathDraw.moveTo((aAt.x / getBaseView().m_canvasW) + getBaseView().getDstRect().left, 
					(aAt.y / getBaseView().m_canvasW) + getBaseView().getDstRect().top);
			PointF aPastAt = null;
			for (int i = 1; i < path.getSize(); i++) {
				aPastAt = path.getAt(i - 1);
				aAt = path.getAt(i);
				float x = (aPastAt.x / getBaseView().m_canvasW) + getBaseView().getDstRect().left; 
				float y = (aPastAt.y / getBaseView().m_canvasW) + getBaseView().getDstRect().top;
				// Each step uses the previous point as the curve control and ends at the midpoint
				// toward the current point, which smooths the stroke. For example, points (0,0)
				// then (4,2) give quadTo(0,0, 2,1).
				float x1 = ((aPastAt.x / getBaseView().m_canvasW) + (aAt.x / getBaseView().m_canvasW)) / 2 + getBaseView().getDstRect().left; 
				float y1 = ((aPastAt.y / getBaseView().m_canvasW) + (aAt.y / getBaseView().m_canvasW)) / 2 + getBaseView().getDstRect().top;;
				
				pathDraw.quadTo(x, y, x1, y1);
			}
			
			// A finished stroke gets a straight line to its last point, because the curves above
			// stop at midpoints. The stroke still being drawn ends at the last midpoint.
			if (this.m_commentPath != path)
			{
				pathDraw.lineTo(aAt.x / getBaseView().m_canvasW + getBaseView().getDstRect().left, 
						aAt.y / getBaseView().m_canvasW + getBaseView().getDstRect().top);
			}
			
			canvas.save();
			// Clipping to the page rectangle keeps strokes drawn near the edge from painting
			// outside the page.
			canvas.clipRect(getBaseView().getDstRect());
			canvas.drawPath(pathDraw, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Touch event 처림
	 * 
	 * ACTION_DOWN : 점 하나 추가(초기화)
	 * ACTION_MOVE : 점 추가
	 * ACTION_UP : 전체 코멘트 그리기 이벤트 발생, 그처리(통합)
	 * 
	 ***/
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// A second finger sets zoom mode and forwards the event to the middle layout for pinch
		// zoom. Zoom mode stays on, blocking drawing, until UP or CANCEL clears it at the end of
		// the gesture.
		if(event.getPointerCount()>1){
			m_isZoomMode = true;

			// 핀치줌 전송 
			getBaseView().m_imageEditor_middle_Layout.onTouchEvent(event);
			return false;
		}
		
		float x = event.getX();
		float y = event.getY();
		// Converts the raw touch into the zoom-scaled coordinates that every step below works in.
		Point aP = getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y); 
    	x = aP.x;
		y = aP.y;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				
				if (m_isZoomMode == false)
				{
					// Example: dstRect.left = 100, m_canvasW = 2, touch x = 150 gives a stored x
					// of (150 − 100) × 2 = 100. drawPath maps it back to 100 / 2 + 100 = 150.
					m_commentPath = new OZCommentPath((x - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (y - getBaseView().getDstRect().top) * getBaseView().m_canvasW);
					// With the eraser on, no colour or width is set, so the path keeps its
					// defaults and only records the mode.
					if (getBaseView().isCommentEraser() == false) 
					{
						m_commentPath.setColor(getBaseView().getPenColor(getBaseView().getCommentMode()));
						m_commentPath.m_scaledStrokeSize = (getBaseView().getPenThick(getBaseView().getCommentMode()) + 1) * getBaseView().m_canvasW;
						m_commentPath.setStroke(m_commentPath.m_scaledStrokeSize);
					}
					m_commentPath.setMode(getBaseView().getCommentMode());
					mX = x;
					mY = y;
					
					// Send through to see onDraw activity
					invalidate();
				}
				
				break;
			}
			case MotionEvent.ACTION_MOVE: 
			{
				if (m_isZoomMode == false)
				{
					float moveX = Math.abs(x - mX);
					float moveY = Math.abs(y - mY);
					
					// A move is ignored only when it is under 4 units on both axes. mX and mY are
					// not updated then, so small moves add up. From (10,10), a move to (12,13) is
					// skipped, and a later move to (15,11) passes with moveX = 5.
					if (moveX < TOUCH_TOLERANCE && moveY < TOUCH_TOLERANCE)
						break;
					
					mX = x;
					mY = y;
					
					// When a move arrives without a DOWN, for example after a pinch, the stroke
					// starts at the current point.
					if (m_commentPath == null && getBaseView().getCommentMode() != 2) {
						m_commentPath = new OZCommentPath((x - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (y - getBaseView().getDstRect().top) * getBaseView().m_canvasW);
						m_commentPath.setColor(getBaseView().getPenColor(getBaseView().getCommentMode()));
						m_commentPath.m_scaledStrokeSize = (getBaseView().getPenThick(getBaseView().getCommentMode()) + 1) * getBaseView().m_canvasW;
						m_commentPath.setStroke(m_commentPath.m_scaledStrokeSize);
						m_commentPath.setMode(getBaseView().getCommentMode());
					}
					
					if (getBaseView().getCommentMode() != 2)
					{
						getBaseView().setDirty();
						m_commentPath.add( (x - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (y - getBaseView().getDstRect().top) * getBaseView().m_canvasW );
						
						// Send through to see onDraw activity
						invalidate();
					} 
					else if (m_commentPath != null)
					{
						boolean result = false;
						// The eraser segment runs from the stroke's first point, the DOWN
						// position, to the current point, and is tested against every stored
						// stroke. After each removal i is decremented, so the element that shifts
						// into slot i is also checked.
						for (int i = 0; i < m_commentPathLists.size(); ++i) 
						{
							if (((OZCommentPath) m_commentPathLists.get(i)).isIntersect(m_commentPath.getAt(0), new PointF( (x - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (y - getBaseView().getDstRect().top) * getBaseView().m_canvasW ))) 
							{
								getBaseView().setDirty();
								m_commentPathLists.remove(i--);
								result = true;
							}
						}
						if (result) 
						{
							// A new render thread is made each time, because a started thread
							// cannot start again. initDrawThread flags the previous thread as
							// cancelled.
							initDrawThread();
							startDrawThread();
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (m_isZoomMode == false)
				{
					if (getBaseView().getCommentMode() != 2) {
						if (m_commentPath != null) {
							OZCommentPath comPath = m_commentPath;
							// Clearing m_commentPath before rendering makes drawPath treat this
							// stroke as finished and add its closing line.
							m_commentPath = null;
							
							initDrawThread();
							m_commentPathLists.add(comPath);
							mThread.path = comPath;
							// The queued-stroke list is changed under its own monitor, so any
							// other thread reading it must lock the same list.
							synchronized (m_commentPathTmpLists) {
								this.m_commentPathTmpLists.add(comPath);
							}
							
							startDrawThread();
							mSurface.drawThread.lastPathCount = 0;
						} else {
							// 여기로 들어오는 경우는 ACTION_DOWN 없이 바로 터치떼는 경우임 
							m_commentPath = null;
						}
					} else {
						m_commentPath = null;
					}
				}
				
				m_isZoomMode = false;
				break;
			}
		}
		
		// The event is consumed only when the base view's mode is 10001. Multi-touch events always
		// return false above.
		return getBaseView().getMode() == 10001; 
	}
	
	// setPaint
	private void setPaint(Paint p) {
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setAntiAlias(true);
		p.setDither(true);
	}
	
	/**
	 * A single stroke: points in page units plus pen mode, colour and width. The same object is
	 * built either from a touch or from a JSON record.
	 */
	public class OZCommentPath {

		public ArrayList commentPoint;
		private boolean isFromJson;
		public float m_scaledStrokeSize;

		/**
		 * 선을 추가하기 위해서 Root Point 를 생성한다. 또한 현재 코멘트가 JSO파일로 부터 로딩 되지 않았기 때문에
		 * isFromJSON 을 False 로 설정한다.
		 */
		public OZCommentPath(float x, float y) {
			commentPoint = new ArrayList();
			commentPoint.add(new PointF(x, y));
			isFromJson = false;
		}

		/**
		 * Parse 함수를 사용하기 위해서는 인자로 JSONObject 를 넣어 줘야 한다. 또한 현재 코멘트가 JSON파일로 부터 로딩
		 * 되었기 때문에 isFromJSON 을 true 로 설정한다.
		 */
		public OZCommentPath(JSONObject object) {
			commentPoint = new ArrayList();
			isFromJson = true;
			
			// parse 함수를 호출해서 개별 엘리먼트로 구성했다.
			parse(object);
		}

		/**
		 * 현재 코멘트가 JSON파일로 부터 로딩 되었는지에 대한 True, False 값 Return
		 */
		public boolean isFromJson() {
			return isFromJson;
		}

		/**
		 * Needs type "comment" plus penmode, penwidth, pencolor and path. Any failure is caught
		 * and only printed. Fields set before the failure are kept, and points parsed before a bad
		 * entry stay in the stroke.
		 */
		private void parse(JSONObject object) {
			try {
				if (object != null 
						&& object.getString("type").equalsIgnoreCase("comment")) 
				{
					// Parse penmode
					int mode = object.getInt("penmode");

					// Parse penwidth
					double penwidth = object.getDouble("penwidth");

					// Parse pencolor
					int color = object.getInt("pencolor");
					int color_swap = 0;
					// (AABBGGRR) -> (AARRGGBB)로 변환
					color_swap = (color & 0xff00) | ((color & 0xff) << 16) | ((color & 0xff0000) >> 16);
					
					// 코멘트 모드 설정 
					setMode(mode);
					// 두께를 설정 
					m_scaledStrokeSize = (float) penwidth;
					// The stored width is used both as the scaled stroke size for drawing and as
					// the value that serialize writes back.
					setStroke( (float) penwidth);
					// 컬러를 설정 
					setColor(color_swap);
					// Parse path
					if (object.get("path") instanceof JSONArray) 
					{
						JSONArray array = (JSONArray) object.get("path");
						int size = array.length();
						
						for (int i = 0; i < size; i++) 
						{
							// 일단 텍스트로 점을 변환한다.
							String point = array.get(i).toString();
							
							// 텍스트 값을 , 기준으로 파싱한다. (0.000000,325.440002)
							StringTokenizer aST = new StringTokenizer(point, ",");
							String[] aList = new String[aST.countTokens()];
							
							int aIdx = 0;
							while (aST.hasMoreTokens()) {
								aList[aIdx] = aST.nextToken().toLowerCase().trim();
								++aIdx;
							}
							
							// 두개 이외의 값은 없어야 함 
							if (aList.length != 2) {
								// An entry that does not split into exactly two comma-separated
								// values throws here. The rest of the path is then dropped by the
								// catch below.
								throw new Exception();
							}
							
							// Float 값으로 변환
							float x = Float.parseFloat(aList[0]);
							float y = Float.parseFloat(aList[1]);
							
							// comment 패스에 추가함 
							commentPoint.add(new PointF(x, y));
						}
					}
				} else {
					throw new Exception("not CommentType");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void add(float x, float y) {
			commentPoint.add(new PointF(x, y));
		}

		public PointF getAt(int pos) {
			return (PointF) commentPoint.get(pos);
		}

		public int getSize() {
			return commentPoint.size();
		}
		
		/**
		 * Tests two segments with the parametric line-intersection formula. A zero denominator
		 * means the segments are parallel or collinear, which counts as no hit. Example:
		 * (0,0)-(2,2) against (0,2)-(2,0) gives denominator −8 and ua = ub = 0.5, so they cross.
		 */
		private boolean isIntersectBetweenTwoLines(PointF a0, PointF a1, PointF b0, PointF b1, PointF intersect) {
			float a1_b1_x = b1.x - b0.x;
			float a1_b1_y = b1.y - b0.y;

			float a0_b0_x = a0.x - b0.x;
			float a0_b0_y = a0.y - b0.y;

			float a1_a0_x = a1.x - a0.x;
			float a1_a0_y = a1.y - a0.y;

			double denominator = ((a1_a0_x) * a1_b1_y - a1_a0_y * (a1_b1_x));
			if (denominator == 0) {
				return false;
			}

			double ua = (a1_b1_x * a0_b0_y - a1_b1_y * a0_b0_x) / denominator;
			double ub = (a1_a0_x * a0_b0_y - a1_a0_y * a0_b0_x) / denominator;
			if (ua < 0 || ua > 1 || ub < 0 || ub > 1) {
				return false;
			}

			// A crossing where both parameters are exactly 0, at the starting point of both
			// segments, is not counted as a hit.
			return ua != 0 || ub != 0;
		}

		public boolean isIntersect(PointF a, PointF b) {
			// A single-point stroke has no segment, so it is tested as two 2-unit diagonal stubs
			// from that point, one toward +x+y and one toward −x−y.
			if (commentPoint.size() == 1) {
				PointF pt = new PointF(((PointF) commentPoint.get(0)).x,
						((PointF) commentPoint.get(0)).y);
				pt.x = pt.x + 2.00f;
				pt.y = pt.y + 2.00f;

				if (isIntersectBetweenTwoLines(a, b, (PointF) commentPoint.get(0), pt, null)) {
					return true;
				}
				pt = new PointF(((PointF) commentPoint.get(0)).x,
						((PointF) commentPoint.get(0)).y);
				pt.x = pt.x - 2.00f;
				pt.y = pt.y - 2.00f;
				if (isIntersectBetweenTwoLines(a, b, (PointF) commentPoint.get(0), pt, null)) {
					return true;
				}
			}

			if (commentPoint.size() > 1) {
				// A multi-point stroke is hit if any consecutive pair of its points forms a
				// segment that the eraser segment crosses.
				for (int i = 0; i < commentPoint.size() - 1; i++) {
					if (isIntersectBetweenTwoLines(a, b, (PointF) commentPoint.get(i),
							(PointF) commentPoint.get(i + 1), null)) {
						return true;
					}
				}
			}

			return false;
		}
		
		// comment 객체를 저장 
		public JSONObject serialize()
		{
			JSONObject o = new JSONObject();
			try {
				o.put("type", "comment");
				o.put("penmode", getMode());
				o.put("penwidth", getStroke());
				// (AARRGGBB)를 (AABBGGRR)로 변환
				int color_swap = (getColor() & 0xff00) | ((getColor() & 0xff) << 16) | ((getColor() & 0xff0000) >> 16);
				o.put("pencolor", color_swap);
				JSONArray path = new JSONArray();
				for (int i = 0; i < commentPoint.size(); ++i)
				{
					PointF pt = (PointF) commentPoint.get(i);
					// Locale.ENGLISH makes '.' the decimal separator, so parse splits each point
					// into exactly two tokens. A comma-decimal locale would produce extra commas.
					path.put(String.format(Locale.ENGLISH, "%f,%f", pt.x, pt.y));
				}
				o.put("path", path);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return o;
		}

		public int getMode() {
			return m_commentMode;
		}

		public int getColor() {
			return m_pathColor;
		}
		
		public float getStroke() {
			return m_pathStroke;
		}

		public void setMode(int mode) {
			m_commentMode = mode;
		}

		public void setColor(int color) {
			m_pathColor = color;
		}

		public void setStroke(float stroke) {
			m_pathStroke = stroke;
		}

		private int m_pathColor;
		private float m_pathStroke;
		private int m_commentMode;
	}
	
	// 이전 스레드를 취소하고 새 그리기 스레드를 만든다.
	public void initDrawThread() {
		if (mThread != null) {
			mThread.cancelled = true;
		}
		mThread = new CommentBitmapRenderThread(this);
	}

	/**
	 * Must follow initDrawThread. Calling it twice on the same thread object fails, because a Java
	 * thread starts only once.
	 */
	public void startDrawThread() {
		mThread.start();
	}

	public void BitmapInvalidate() {
		mSurface.invalidate();
		updateSurface();
	}
	   
	public void BitmapPostInvalidate() {
		mSurface.postInvalidate();
		updateSurface();
	}
	
	// UI Layer 갱신 
	public void updateSurface() {
		// Wakes the surface's draw thread and asks for a redraw. If it is already drawing,
		// pendingRedraw is set so that another pass follows the current one.
		CommentDrawThread thread = mSurface.drawThread;
		thread.wakeRequested = true;
		thread.redrawRequested = true;
		if (thread.drawing) {
			thread.pendingRedraw = true;
		}
	}
	
	// Surface 필요없음 
	@Override
	public void onDraw(Canvas canvas)
	{

	}
	
	public FrameLayout getCommentView() {
		return this;
	}

	/**
	 * Redirects invalidation to the surface instead of this view, which is why the empty onDraw
	 * above is never needed.
	 */
	@Override
	public void invalidate(){
		mSurface.invalidate();
		updateSurface();
	}
	
	@Override
	public void postInvalidate() {
		mSurface.postInvalidate();
		updateSurface();
	}
}
