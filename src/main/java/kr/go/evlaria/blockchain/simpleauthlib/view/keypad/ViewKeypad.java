/*
 * A six-digit PIN keypad whose ten digit keys are shuffled with SecureRandom. Every constructor
 * inflates the layout, and onCreateView then binds the six indicator frames and ten digit keys,
 * shuffles them and attaches click listeners. Each digit press pushes the key's text onto a stack
 * and lights that many indicators. On the sixth digit, with a listener set, the digits go to
 * IKeypad.onKeyComplete as integers. The left key clears and reshuffles, and the right key deletes
 * the last digit; both notify the listener.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.keypad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Stack;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public class ViewKeypad extends LinearLayout
{
	/**
	 * Ten digit keys, 0 to 9, and six indicator slots; six is also the entry length that triggers
	 * completion.
	 */
	public static final int _MAX_NUMBER_KEY = 10;
	public static final int _MAX_INDICATOR	=  6;
	
	private View _View = null;
	
	private IKeypad mIKeypad = null;
	
	private LinearLayout mContainerLayout = null;
	
	private Drawable mIndicatorNormal = null;
	private Drawable mIndicatorSelect = null;
	
	/***
	 * Indicator 배열...
	 */
	private final Stack<String> mIndicators = new Stack<>();
	
	/***
	 * Indicator 뷰 영역.
	 */
	private final FrameLayout[] mViewIndicator = new FrameLayout[_MAX_INDICATOR];
	
	private ArrayList<TextView> mKeypads = new ArrayList<>();
	
	public ViewKeypad(Context context)
	{
		super(context);
		
		create(context);
	}
	
	public ViewKeypad(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		create(context);
	}

	public ViewKeypad(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		create(context);
	}
	
	/**
	 * Converts the stacked texts bottom first, so presses 4, 0, 7 give [4, 0, 7]. The texts are
	 * digit strings set by reOrderKeyboard.
	 */
	private ArrayList<Integer> generateNumber(Stack<String> key)
	{
		ArrayList<Integer> val = new ArrayList<>();
		
		for(String i : key)
		{
			val.add(Integer.parseInt(i));
		}
		
		return val;
	}
	
	private void onClickKeypad(TextView view)
	{
		String keypd = view.getText().toString();
		onClickKeypad(keypd);
	}
	
	/**
	 * Pushes first and checks afterwards, so a seventh press grows the stack to 7, fails the check
	 * and is popped, which caps input at six. Completion fires only on the press that reaches
	 * exactly six; the stack then stays full until it is cleared or a digit is deleted.
	 */
	private void onClickKeypad(String keypd)
	{
		if(mIKeypad != null)
		{
			mIndicators.push(keypd); 
			
			int len = mIndicators.size();
			if(len <= _MAX_INDICATOR)
			{
				setIndicators(len);
				if(len == _MAX_INDICATOR)
				{
					onComplete(generateNumber(mIndicators));
				}
			}
			else
			{
				mIndicators.pop();
			}
		}
		else
		{ 
			// Without a listener, presses still light indicators but never complete.
			mIndicators.push(keypd); 
			
			int len = mIndicators.size();
			if(len <= _MAX_INDICATOR)
			{
				setIndicators(len);
			}
			else
			{
				mIndicators.pop();
			}
		}
	}
	
	private void onClickLeft()
	{
		clear_key();
	}
	
	private void onClickRight()
	{
		delete_key();
	}
	
	private void onComplete(ArrayList<Integer> keys)
	{
		if(mIKeypad != null)
		{
			mIKeypad.onKeyComplete(this, keys);
		}
	}
	
	/**
	 * Gives each key a distinct digit. Each key draws a random index into the pool of unused
	 * digits, and that digit is then removed, so the pool shrinks from ten to zero.
	 */
	private void reOrderKeyboard()
	{
		ArrayList<String> keypads = new ArrayList<>();
		for ( int i = 0 ; i <= ViewKeypad._MAX_NUMBER_KEY -1 ; i++)
		{
			keypads.add(String.valueOf(i));
		}

		SecureRandom random = new SecureRandom();
		for ( TextView keypad : mKeypads )
		{
			int index = random.nextInt( keypads.size() );
			keypad.setText(keypads.get(index));

			// removeIf is used only from API 24 on; older versions remove by index inside a loop.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				keypads.removeIf(p -> p.equals(keypads.get(index)));
			}
			else
			{
				for ( String key : keypads )
				{
					if (key.equals(keypads.get(index)) )
					{
						keypads.remove(index);
						break;
					}
				}
			}
		}

	}
	
	private void setKeypadClickListener(View view)
	{
		// Shuffles before attaching listeners, so the first layout shown is already randomised.
		reOrderKeyboard();
		
		for(TextView key : mKeypads)
		{
			View.OnClickListener ButtonClickListener = new View.OnClickListener()
			{
				public void onClick(View view) 
				{
					// Reads the key's text at click time, so later reshuffles change what each key
					// enters.
					onClickKeypad((TextView)view);
				}
			};
			
			key.setOnClickListener(ButtonClickListener);
		}
		
		View.OnClickListener ButtonClickListener = new View.OnClickListener()
		{
			public void onClick(View view) 
			{
				onClickLeft();
			}
		};
		
		view.findViewById(R.id.pin_key_left	).setOnClickListener(ButtonClickListener);
		
		ButtonClickListener = new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onClickRight(); 
			}
		};
		
		view.findViewById(R.id.pin_key_right).setOnClickListener(ButtonClickListener);
	}
	
	protected void Toast(int res)
	{
	}
	
	protected void Toast(String msg)
	{
	}
	
	/**
	 * Reshuffles even without a listener, but clears entered digits and indicators only when a
	 * listener is set.
	 */
	public void clear_key()
	{
		reOrderKeyboard();
		
		if(mIKeypad != null)
		{
			mIKeypad.onKeyClear(this);
			
			if(mIndicators != null)
			{
				mIndicators.clear();
				setIndicators(mIndicators.size());
			}
		}
	}
	
	protected View create(Context context, int layoutResID)
	{
		LayoutInflater vi = LayoutInflater.from(context);
		
		_View = vi.inflate(layoutResID, this);
		
		return _View;
	}
	
	protected void create(Context context)
	{ 
		onCreateView(context, create(context, getLayoutID()));
	}
	
	/**
	 * Removes the last digit, or nothing when the stack is empty, and updates the indicators; this
	 * happens only when a listener is set.
	 */
	public void delete_key()
	{
		if(mIKeypad != null)
		{
			mIKeypad.onKeyBack(this);
			if(mIndicators != null)
			{
				if(mIndicators.size() != 0)
				{
					mIndicators.pop();
				}
				setIndicators(mIndicators.size());
			}
		}
	}
	
	/**
	 * Below Lollipop this returns null, which leaves the indicators with no background.
	 */
	protected Drawable getDrawable(Context context, int resID)
	{
		if(BuildCheck.isLollipop())
		{
			return context.getResources().getDrawable(resID, context.getTheme());
		}
		
		return null;
	}
	
	protected int getLayoutID()
	{
		return R.layout.view_pin_keypad;
	}
	
	protected View getView()
	{
		return _View;
	}
	
	/**
	 * Runs from every constructor. Clearing mKeypads first keeps exactly ten keys if this runs
	 * again. The pin_key_num ids only decide which views act as keys, since reOrderKeyboard
	 * overwrites their text.
	 */
	protected boolean onCreateView(Context context, View view)
	{
		if(mKeypads.size() > 0)
		{
			mKeypads.clear();
		}
		
		mIndicatorNormal = getDrawable(context, R.drawable.ic_pin_indicator_n);
		mIndicatorSelect = getDrawable(context, R.drawable.ic_pin_indicator_s);
		
		mContainerLayout = (LinearLayout)view.findViewById(R.id.container_layout);
		
		mViewIndicator[0] = (FrameLayout)view.findViewById(R.id.pin_indicator_1);
		mViewIndicator[1] = (FrameLayout)view.findViewById(R.id.pin_indicator_2);
		mViewIndicator[2] = (FrameLayout)view.findViewById(R.id.pin_indicator_3);
		mViewIndicator[3] = (FrameLayout)view.findViewById(R.id.pin_indicator_4);
		mViewIndicator[4] = (FrameLayout)view.findViewById(R.id.pin_indicator_5);
		mViewIndicator[5] = (FrameLayout)view.findViewById(R.id.pin_indicator_6);
		
		// -1 is out of range, so all six indicators reset to the normal drawable.
		setIndicators(-1);
		
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_0));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_1));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_2));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_3));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_4));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_5));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_6));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_7));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_8));
		mKeypads.add((TextView)view.findViewById(R.id.pin_key_num_9));
		
		setKeypadClickListener(view);
		
		return true;
	}
	
	/**
	 * The background goes to the inner container, not to this layout itself.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		mContainerLayout.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundResource(int resID)
	{
		mContainerLayout.setBackgroundResource(resID);
	}
	
	/**
	 * Lights the first idx indicators and resets the rest, so idx 4 gives four selected and two
	 * normal. Any value outside 0 to 6 resets all six.
	 */
	protected void setIndicators(int idx)
	{
		if( 0 <= idx && idx <= _MAX_INDICATOR )
		{
			for( int i = 0 ; i < idx ; i++)
			{
				mViewIndicator[i].setBackground(mIndicatorSelect);
			}
			
			for( int i = idx ; i < _MAX_INDICATOR ; i++)
			{ 
				mViewIndicator[i].setBackground(mIndicatorNormal);
			}
		}
		else
		{
			for( int i = 0 ; i < _MAX_INDICATOR ; i++)
			{
				mViewIndicator[i].setBackground(mIndicatorNormal);
			}
		}
	}
	
	/**
	 * Until a listener is set, delete and clear leave entered digits alone and no entry completes.
	 */
	public void setKeypadListener(IKeypad listener)
	{
		mIKeypad = listener;
	}
}
