/*
 * Shows one stored tag record on a detail screen. onCreate looks up its layout, views and strings
 * by resource name, then reads the record from the launching Intent. The record is either a raw
 * byte-array title or a structured field list, and style 5 is the only field-list style it
 * accepts. Each non-empty field reveals its title and text views, fills them, and records the
 * filled text views in visibleViews. That array is later compacted, handed to the text-size
 * widget, and also decides whether the options menu appears. Direction rows go through
 * appendRowText, a custom-details title field waits for the next details field to consume it, menu
 * items open a settings panel or a TTS speed chooser, and the contact button opens the dialer.
 */
package com.brivovik.activity.basic.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.Xml2SubFieldInfo;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.Preference;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.TextSizeWidget;

import app.log.TagTtsSpeedClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity that also listens for TextToSpeech init and utterance completion; every int id field
 * stays 0 until onCreate resolves it by name, and stays 0 if the name is not found.
 */
public class BrivovikTagActivity extends BaseActivity
							implements TextToSpeech.OnInitListener,
	           							TextToSpeech.OnUtteranceCompletedListener {
	public static final int DEFAULT_CODE			= 0;
	
	public int backInfoStringId                                                = 0;
	public int leftInfoStringId                                                = 0;
	public int rightInfoStringId                                               = 0;
	
	public int customDetailsLayoutId                                           = 0;
	public int customDetailsViewLayoutId                                       = 0;
	public int customDetailsTitleId                                            = 0;
	public int customDetailsTextId                                             = 0;
	public int contactCallButtonId                                             = 0;
	public int settingLayoutId                                                 = 0;

	public int ttsSpeedArrayId                                                 = 0;

    public int menuId                                                          = 0;
	public int titleBarLayoutId                                                = 0;
    public int textSizeWidgetId                                                = 0;
    public int settingMenuItemId                                               = 0;
	public int ttsSpeedMenuItemId                                              = 0;
	public int ttsStartMenuItemId                                              = 0;
	public int ttsStopMenuItemId                                               = 0;
	public int managementNumberTitleId                                         = 0;
	public int detailsTitleId                                                  = 0;
	public int directionGuidanceTitleId                                        = 0;
	public int contactTitleId                                                  = 0;
	public int managementNumberTextId                                          = 0;
	public int detailsTextId                                                   = 0;
	public int contactTextId                                                   = 0;
	public int directionGuidanceTextId                                         = 0;
	public LayoutInflater layoutInflater                                       = null;

	public TextView managementNumberTitle                                      = null;
    public TextView detailsTitle                                               = null;
    public TextView directionGuidanceTitle                                     = null;
    public TextView contactTitle                                               = null;
    public TextView managementNumberText                                       = null;
    public TextView detailsText                                                = null;
    public TextView contactText                                                = null;
    public TextView directionGuidanceText                                      = null;
    public Button contactCallButton                                            = null;
    public LinearLayout            customDetailsContainer                      = null;
    public LinearLayout titleBarLayout                                         = null;

	/**
	 * Speed choices, indexed both by the stored TTS speed preference and by the speed dialog's
	 * list position; index 2 is normal speed 1.0F.
	 */
	public final float ttsSpeeds[]	= { 
			0.5F, 0.7F, 
			1.0F, 1.5F, 2.0F 
	};

	public String contents                                                     = null;
	public String customDetailsValue                                           = "";
	public String accumulatedText                                              = "";
	public LinearLayout settingLayout                                          = null;
    public TextSizeWidget textSizeWidget                                       = null;

	/**
	 * Current speech rate; it stays 1.0F unless a stored preference index falls within ttsSpeeds.
	 */
	public float ttsSpeed                                                      = 1.0F;
	public Locale locale                                                       = Locale.getDefault();
	/**
	 * Created only when TalkBack is off, so onInit posts nothing while TalkBack runs.
	 */
	public SpeechHandler speechHandler                                         = null;
	
	/**
	 * Text views whose size the text-size widget controls; null when there is no field list, which
	 * also empties the options menu.
	 */
	public View[] visibleViews                                                 = null;
	/**
	 * Set when a custom-details title field (id 10) was seen and not yet consumed by a following
	 * field.
	 */
	public boolean hasCustomeData                                              = false;
	public boolean hasRawContents                                              = false;

	/**
	 * Direction rows: row 0 left, row 1 right, row 2 back; column 0 holds the label string, column
	 * 1 the field value.
	 */
	public final String labelRows[][]   = new String[3][2];

	/**
	 * Bound to the thread that creates it, the UI thread in onCreate; message 0, sent from onInit,
	 * asks shouldSpeak to read the screen title.
	 */
	public final class SpeechHandler extends Handler {
		public final BrivovikTagActivity activity;
		@Override
		public final void handleMessage( Message msg ) {
			super.handleMessage( msg );
			if ( msg.what == 0 ) {
				this.activity.shouldSpeak( this.activity.getTitle().toString() );
			}
		}
		public SpeechHandler() {
			super();
			this.activity = BrivovikTagActivity.this;
		}
	}

	@Override
	public final void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
        // Build.VERSION.SDK is the API level as a string; on level 10 and below the title bar is
        // removed here, because window features must be requested before content is set.
        if ( Integer.parseInt( Build.VERSION.SDK ) <= 10 ) {
        	supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
        }

        Resources resources = getResources();
	    Intent intent = getIntent();
		String packageName = getPackageName();
        // Resources are resolved by name rather than by generated constants; getIdentifier returns
        // 0 when a name is absent.
        setContentView( resources.getIdentifier( "ve_act_bas_his_voiceyetagactivity", "layout", packageName ) );

	    customDetailsViewLayoutId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_custom_details_view", "layout", packageName );
	    ttsSpeedArrayId = resources.getIdentifier( "ve_common_tts_speed_setting", "array", packageName );
	    menuId = resources.getIdentifier( "ve_act_bas_his_voiceyetagactivitymenu", "menu", packageName );
	    titleBarLayoutId = resources.getIdentifier( "ve_act_bas_his_titlebar_layout_linear", "id", packageName );
		textSizeWidgetId = resources.getIdentifier( "ve_act_bas_his_textsize_widget", "id", packageName );
		settingMenuItemId = resources.getIdentifier( "ve_act_bas_his_menu_setting", "id", packageName );
		resources.getIdentifier( "ve_act_bas_his_menu_translate", "id", packageName );
	    ttsSpeedMenuItemId = resources.getIdentifier( "ve_act_bas_his_menu_tts_speed", "id", packageName );
	    ttsStartMenuItemId = resources.getIdentifier( "ve_act_bas_his_menu_tts_start", "id", packageName );
	    ttsStopMenuItemId = resources.getIdentifier( "ve_act_bas_his_menu_tts_stop", "id", packageName );
		contactCallButtonId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_contact_call_btn", "id", packageName );
	    managementNumberTitleId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_management_number_title", "id", packageName );
	    detailsTitleId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_details_title", "id", packageName );
	    contactTitleId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_contact_title", "id", packageName );
	    directionGuidanceTitleId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_direction_guidance_title", "id", packageName );
		customDetailsLayoutId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_custom_details_layout", "id", packageName );
		customDetailsTitleId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_custom_details_title", "id", packageName );
	    customDetailsTextId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_custom_details_text", "id", packageName );
	    managementNumberTextId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_management_number_text", "id", packageName );
	    detailsTextId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_details_text", "id", packageName );
	    contactTextId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_contact_text", "id", packageName );
	    directionGuidanceTextId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_direction_guidance_text", "id", packageName );
		settingLayoutId = resources.getIdentifier( "ve_act_bas_his_voiceyetag_setting_layout", "id", packageName );

		backInfoStringId = resources.getIdentifier( "ve_common_voiceyetag_back_info", "string", packageName );
		leftInfoStringId = resources.getIdentifier( "ve_common_voiceyetag_left_info", "string", packageName );
		rightInfoStringId = resources.getIdentifier( "ve_common_voiceyetag_right_info", "string", packageName );
	    // Labels are filled now so appendRowText can prefix each direction value; the row order
	    // left, right, back fixes the order of lines in the guidance text.
	    labelRows[0][0] = getString( this.leftInfoStringId );
	    labelRows[1][0] = getString( this.rightInfoStringId );
	    labelRows[2][0] = getString( this.backInfoStringId );

	    managementNumberTitle = (TextView) findViewById( this.managementNumberTitleId );
	    detailsTitle = (TextView) findViewById( this.detailsTitleId );
	    directionGuidanceTitle = (TextView) findViewById( this.directionGuidanceTitleId );
	    contactTitle = (TextView) findViewById( this.contactTitleId );
	    managementNumberText = (TextView) findViewById( this.managementNumberTextId );
	    detailsText = (TextView) findViewById( this.detailsTextId );
	    contactText = (TextView) findViewById( this.contactTextId );
	    directionGuidanceText = (TextView) findViewById( this.directionGuidanceTextId );
	    contactCallButton = (Button) findViewById( this.contactCallButtonId );
	    customDetailsContainer = (LinearLayout) findViewById( this.customDetailsLayoutId );
		this.layoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The activity itself handles the click, see onClick.
		if ( null != this.contactCallButton ) {
			this.contactCallButton.setOnClickListener( this );
		}

		// A Language extra marks raw content: the Contents extra is then read as bytes and decoded
		// with the platform default charset into the title.
		int language = intent.getIntExtra( "Language", -1 );
		if ( language != -1 ) {
			this.hasRawContents = true;
			this.contents = new String( intent.getByteArrayExtra( "Contents" ) );
		}

		// The same Contents key is read again as a parcel; the raw path runs only when this
		// returns null, and the structured path only when no Language extra came.
		TypeWbXml2 contentsBuffer = (TypeWbXml2) intent.getParcelableExtra( "Contents" );
        if( ( null != contentsBuffer ) && ( !this.hasRawContents ) ) {
			// Any style other than 5 returns before hideAllViews, so the layout keeps its default
			// visibility and the text-size, accessibility and TTS setup below is skipped.
			if ( 5 != contentsBuffer.getStyleNo() ) {
				return;
			}

			// Everything starts hidden, and the first switch below reveals only the views whose
			// field has content.
			this.hideAllViews();

            // The record's language selects the charset used to decode each field's bytes.
            String charSetName = DeviceInfo.getCharSet( contentsBuffer.getLanguage() );
			ArrayList< Xml2SubFieldInfo > subFieldInfo = contentsBuffer.getSubDataList();
			TitleBarInfo titleBarInfo = new TitleBarInfo( this );
			titleBarInfo.setTitleInfo( contentsBuffer.getTitle() );
			// One slot per field minus one, so 6 fields give 5 slots; with one field or none the
			// array stays null.
			if ( 1 < subFieldInfo.size() ) {
				this.visibleViews = new View[ subFieldInfo.size() - 1 ];
			}
			int visibleViewCount = 0;
			for ( int index = 0; index < subFieldInfo.size(); ++index ) {
				Xml2SubFieldInfo info = subFieldInfo.get( index );
				int columnIndex = info.getFieldId();
				String content = info.getFieldDataString( charSetName );
				// Empty fields neither reveal nor fill any view, and they leave a pending custom
				// title untouched.
				if ( ( null == content ) || ( content.length() <= 0 ) ) {
					continue;
				}

				// show the views belonging to the field
				switch ( columnIndex ) {
				case 3:	// management number
					this.managementNumberTitle.setVisibility( View.VISIBLE );
					this.managementNumberText.setVisibility( View.VISIBLE );
					break;
				case 4:	// details
					this.detailsTitle.setVisibility( View.VISIBLE );
					this.detailsText.setVisibility( View.VISIBLE );
					break;
				case 5:	// contact
					this.contactTitle.setVisibility( View.VISIBLE );
					this.contactText.setVisibility( View.VISIBLE );
					this.contactCallButton.setVisibility( View.VISIBLE );
					break;
				case 6:	// back
				case 7:	// right
				case 8:	// left
					// Any of the three direction fields shows the shared guidance title and text.
					if ( this.directionGuidanceTitle.getVisibility() == View.GONE ) {
						this.directionGuidanceTitle.setVisibility( View.VISIBLE );
					}
					if ( this.directionGuidanceText.getVisibility() == View.GONE ) {
						this.directionGuidanceText.setVisibility( View.VISIBLE );
					}
					break;
				case 10:	// custom details title
					if ( this.customDetailsContainer.getVisibility() == View.GONE ) {
						this.customDetailsContainer.setVisibility( View.VISIBLE );
					}
					break;
				default:
					break;
				}

				// fill the views; only a "break" clears the custom details flag
				switch ( columnIndex ) {
				// The style field carries only a number and fills no view.
				case 2:	// style
					info.getFieldDataInt();
					continue;
				// A management number or contact field seen while a custom title is pending breaks
				// out, which clears hasCustomeData at the loop end, so that title is never shown.
				case 3:
					TextView managementNumberView = this.managementNumberText;
					// The pattern tries \r\n before a lone \r or \n, so "a\r\nb\rc" becomes
					// "a\nb\nc"; every text field is normalised the same way.
					managementNumberView.setText( content.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" ) );
					this.visibleViews[ visibleViewCount++ ] = managementNumberView;
					if ( hasCustomeData ) {
						break;
					}
					continue;
				case 4:
					// With a pending custom title, the details value becomes a new title/value row
					// inflated into the custom container instead of filling the fixed details
					// view.
					if ( hasCustomeData ) {
						String tempTitle = this.customDetailsValue;
						hasCustomeData = true;
						LinearLayout customLayout = (LinearLayout) this.layoutInflater.inflate( this.customDetailsViewLayoutId, null );
						TextView textView1 = null;
						TextView textView2 = null;
						if ( null != customLayout ) {
							textView1 = (TextView) customLayout.findViewById( this.customDetailsTitleId );
							textView2 = (TextView) customLayout.findViewById( this.customDetailsTextId );
						}
						if ( null != textView1 ) {
							// accumulatedText gathers each custom pair as "title : value", one
							// pair per line; titles Size and Color with values L and Red give
							// "Size : L\nColor : Red".
							if ( !this.accumulatedText.equals( "" ) ) {
								this.accumulatedText += "\n";
							}
							textView1.setText( ( null != tempTitle ) ? tempTitle.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" ) : "" );
							this.accumulatedText += tempTitle;
						}
						if ( null != textView2 ) {
							textView2.setText( content.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" ) );
							this.accumulatedText += " : " + content;
							// Only the value view joins visibleViews, so the text-size widget
							// resizes custom values but not custom titles.
							this.visibleViews[ visibleViewCount++ ] = textView2;
						}
						if ( ( null != this.customDetailsContainer ) && ( null != customLayout ) ) {
							this.customDetailsContainer.addView( customLayout );
						}
						// Breaking out clears the pending title, so the next details field goes to
						// the fixed view again.
						break;
					}
					// Without a pending title the value fills the fixed details view; a second
					// such field overwrites the text and adds detailsText to visibleViews again.
					TextView detailsView = this.detailsText;
					detailsView.setText( content.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" ) );
					visibleViews[ visibleViewCount++ ] = detailsView;
					continue;
				case 5:
					TextView contactView = this.contactText;
					contactView.setText( content.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" ) );
					this.visibleViews[ visibleViewCount++ ] = contactView;
					if ( hasCustomeData ) {
						break;
					}
					continue;
				// Back maps to row 2, right to row 1 and left to row 0; each call rewrites the
				// whole guidance text from all rows seen so far and appends the guidance view to
				// visibleViews once more.
				case 6:
					this.labelRows[2][1] = content;
					visibleViewCount = appendRowText( this.labelRows, visibleViewCount );
					continue;
				case 7:
					this.labelRows[1][1] = content;
					visibleViewCount = appendRowText( this.labelRows, visibleViewCount );
					continue;
				case 8:
					this.labelRows[0][1] = content;
					visibleViewCount = appendRowText( this.labelRows, visibleViewCount );
					continue;
				// The custom title is only stored here; the next non-empty details field shows it,
				// a management number or contact field clears it, and any other field keeps it
				// pending.
				case 10:
					this.customDetailsValue = content;
					this.hasCustomeData = true;
					continue;
				default:
					continue;
				}
				// Reached only through the break statements above, each taken while hasCustomeData
				// is true.
				this.hasCustomeData = false;
			}
		} else if ( ( contentsBuffer == null ) && ( this.hasRawContents ) ) {
            // Raw content only sets the title bar; every field view is hidden and visibleViews
            // stays null, so the text-size step is skipped and the menu is emptied.
            if( null != this.contents ){
	    		TitleBarInfo titleBarInfo = new TitleBarInfo( this );
	    		titleBarInfo.setTitleInfo( this.contents );
	    		this.hideAllViews();
            }
		} else {
			// Reached when neither content form applies, for example when there is no Contents
			// extra at all.
			return;
		}

	    this.titleBarLayout = (LinearLayout) findViewById( titleBarLayoutId );
		this.settingLayout = (LinearLayout) findViewById( settingLayoutId );
		
        // visibleViews may hold trailing nulls and repeated views; the passes below count the
        // non-null entries, then copy them in order into an exact-size TextView array, so [A,
        // null, B] gives [A, B].
        this.textSizeWidget = (TextSizeWidget) findViewById( this.textSizeWidgetId );
        if( null != this.textSizeWidget ){
            if( null != this.visibleViews ){
                int count=0;
                for( int index=0; index < this.visibleViews.length; ++index ) {
                    if( null != this.visibleViews[ index ] ){
                        ++count;
                    }
                }
                // compact the non-null views into a new array
                TextView[] views = new TextView[ count ];
                // arrayIndex carries over between outer passes and moves past each copied entry,
                // so each source slot is scanned at most once.
                for( int index=0, arrayIndex=0; index < count; ++index ) {
                    for( ; arrayIndex < this.visibleViews.length; ++arrayIndex ) {
                        if( null != this.visibleViews[ arrayIndex ] ){
                            views[ index ] = (TextView) this.visibleViews[ arrayIndex++ ];
                            break;
                        }
                    }
                }
                // The compacted array replaces the original, so its length is what the menu checks
                // see.
                this.visibleViews = views;
                this.textSizeWidget.setTargetView(
                        this, views, titleBarLayout, 
                        true, true, true, true );
            }
        }

		// Below API 14 with accessibility enabled, the call button is made focusable in touch
		// mode.
		if ( ( DeviceInfo.isEnabledAccessibilty( getContentResolver() ) ) &&
			 ( Integer.parseInt( Build.VERSION.SDK ) < 14 ) ) {
			if ( null != this.contactCallButton ) {
				this.contactCallButton.setFocusableInTouchMode( true );
			}
		}

        if( !DeviceInfo.isEnabledTalkBack( getApplicationContext() ) ) {
    		// The stored preference is an index into ttsSpeeds with -1 as the missing default; 3
    		// gives 1.5F, while -1 or 5 keep 1.0F.
    		int speed = Preference.get( getApplicationContext() ).getPreference( Preference.KEY_TTS_SPEED, -1 );
    		if ( ( 0 <= speed ) && ( speed < this.ttsSpeeds.length ) ) {
    			this.ttsSpeed = this.ttsSpeeds[ speed ];
    		}
            this.speechHandler = new SpeechHandler();
        }
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// The shared database helper is closed before the superclass teardown.
		DatabaseHelper.getInstance( getApplicationContext() ).close();
		super.onDestroy();
	}

	@Override
	public final void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		switch ( requestCode ) {
    		// Only request code 1977 is handled, and any other code is ignored; the result lists
    		// voices as dash-joined language, country and variant strings.
    		case 1977: {	// result of the TTS voice data check
    			if ( data == null ) {
    				return;
    			}
        		ArrayList< String > availLangList = data.getStringArrayListExtra( "availableVoices" );
        		ArrayList< String > unavailLangList = data.getStringArrayListExtra( "unavailableVoices" );
        		if ( ( availLangList == null ) || ( unavailLangList == null ) ) {
        			return;
        		} else if ( 1 > availLangList.size() ) {
        			return;
        		}

        		// Builds the wanted tag from three-letter ISO codes, so a US English locale gives
        		// "eng-USA".
        		String lang = this.locale.getISO3Language();
        		if ( this.locale.getISO3Country().length() > 0 ) {
        			lang += "-" + this.locale.getISO3Country();
        		}
        		if ( this.locale.getVariant().length() > 0 ) {
        			lang += "-" + this.locale.getVariant();
        		}

        		Locale foundLocale = this.locale;
        		int compareResult = 1;
        		int compareResultTemp = 0;
        		// Only voices containing the tag qualify, and each accepted voice must compare
        		// lower than the previous one; starting from 1, an exact match scores 0 and a
        		// longer voice beginning with the tag scores negative, so "eng" with ["eng",
        		// "eng-USA"] ends on eng-USA at -4.
        		for ( int index = 0; index < availLangList.size(); ++index ) {
        			String tempAvailLang = availLangList.get( index );
        			compareResultTemp = lang.compareTo( tempAvailLang );
        			if ( !tempAvailLang.contains( lang ) ) {
        				continue;
        			}

        			if ( compareResult <= compareResultTemp ) {
        				continue;
        			}

        			// The chosen voice is split on dashes into one to three Locale parts; with
        			// more parts foundLocale keeps its earlier value, though the score still
        			// updates.
        			String[] parts = tempAvailLang.split( "-" );
        			if ( parts.length == 1 ) {
        				foundLocale = new Locale( parts[0] );
        			} else if ( parts.length == 2 ) {
        				foundLocale = new Locale( parts[0], parts[1] );
        			} else if ( parts.length == 3 ) {
        				foundLocale = new Locale( parts[0], parts[1], parts[2] );
        			}
        			compareResult = compareResultTemp;
        		}
        		// If no voice qualified, the locale stays as it was.
        		this.locale = foundLocale;
        		break;
    		}
    	}
    }

	@Override
	public boolean onCreateOptionsMenu( final Menu menu ) {
	    MenuInflater menuInflater = getMenuInflater();

	    // With no visible field views the inflated menu is cleared, so the menu shows no items.
	    menuInflater.inflate( this.menuId, menu );
		if ( ( null == this.visibleViews ) ||
			 ( this.visibleViews.length <= 0 ) ) {
			menu.clear();
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onPrepareOptionsMenu( final Menu menu ) {
		if ( ( null != this.visibleViews ) &&
		     ( this.visibleViews.length > 0 ) ){
			// The menu is rebuilt on every preparation, and then the three TTS items are removed
			// from it.
			menu.clear();
			MenuInflater menuInflater = getMenuInflater();
		    menuInflater.inflate( this.menuId, menu );
			menu.removeItem( ttsStartMenuItemId );
			menu.removeItem( ttsSpeedMenuItemId );
			menu.removeItem( ttsStopMenuItemId );
		} else {
			menu.clear();
		}

		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		int menuItemId = item.getItemId();
		// Settings only shows the panel; the back key hides it again in onKeyDown.
		if ( menuItemId == settingMenuItemId ) {
			if ( null != this.settingLayout ) {
				this.settingLayout.setVisibility( View.VISIBLE );
			}
		}
		else if ( menuItemId == ttsStartMenuItemId ) {
			Toast.makeText( this, ResourceChecker.getResString( getResources(), 0 ), Toast.LENGTH_SHORT ).show();
		} else if ( ( menuItemId != ttsStopMenuItemId ) && ( menuItemId == ttsSpeedMenuItemId ) ) {
			// Finds the dialog's checked row by exact float match against ttsSpeeds; -1 leaves no
			// row checked.
			int checkedIndex = -1;
			for ( int index = 0; index < this.ttsSpeeds.length; ++index ) {
				if ( this.ttsSpeed == this.ttsSpeeds[ index ] ) {
					checkedIndex = index;
					break;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setTitle( ResourceChecker.getResString( getResources(), 0 ) );
			// Row choice is handled by TagTtsSpeedClickListener, which receives this activity.
			builder.setSingleChoiceItems( this.ttsSpeedArrayId, checkedIndex, new TagTtsSpeedClickListener( this ) );
			builder.setNegativeButton( ResourceChecker.getResString( getResources(), 0 ), null );
			builder.show();
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent keyEvent ) {
		// A back press while the settings panel is visible only hides the panel and consumes the
		// key; otherwise the superclass handles it.
		if ( ( keyEvent.getAction() == KeyEvent.ACTION_DOWN ) &&
			 ( keyCode == KeyEvent.KEYCODE_BACK ) ) {
			// close the setting layout instead of leaving the screen
			if ( ( null != this.settingLayout ) &&
			     ( this.settingLayout.getVisibility() == View.VISIBLE ) ){
			    this.settingLayout.setVisibility( View.GONE );
				return true;
			}
		}

		return super.onKeyDown( keyCode, keyEvent );
	}
	
	/**
	 * Needs onCreate to have found every one of these views, since each is dereferenced without a
	 * null check.
	 */
	public final void hideAllViews() {
		this.managementNumberTitle.setVisibility( View.GONE );
		this.directionGuidanceTitle.setVisibility( View.GONE );
		this.contactTitle.setVisibility( View.GONE );
		this.detailsTitle.setVisibility( View.GONE );
		this.managementNumberText.setVisibility( View.GONE );
		this.contactText.setVisibility( View.GONE );
		this.directionGuidanceText.setVisibility( View.GONE );
		this.detailsText.setVisibility( View.GONE );
		this.contactCallButton.setVisibility( View.GONE );
		this.customDetailsContainer.setVisibility( View.GONE );
	}

	/**
	 * Always returns false and speaks nothing; SpeechHandler's message ends here.
	 */
	public final boolean shouldSpeak( final String target ) {
		return false;
	}
	
	@Override
	public void onInit( final int status ) {
		// On a successful engine start the locale is taken from the current resource configuration
		// and message 0 is posted, which reaches shouldSpeak with the activity title.
		if ( status == TextToSpeech.SUCCESS ) {
			this.locale = this.getResources().getConfiguration().locale;
			getContentResolver();
			if ( ( null != this.speechHandler ) ) {
				Message message = this.speechHandler.obtainMessage();
				message.what = 0;
				this.speechHandler.sendMessage( message );
			}
		}
	}
	
	@Override
	public void onClick( final View view ) {
		// After the superclass handling, the call button opens the dialer prefilled with the
		// contact text as a tel: URI; ACTION_DIAL waits for the user and does not place the call.
		super.onClick( view );
		if ( view.getId() == this.contactCallButtonId ) {
			String tel = (String) this.contactText.getText().toString();			
			Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + tel ) );
			startActivity( intent );
		}

	}
	
	@Override
	public void onUtteranceCompleted( final String utteranceId ) {
		utteranceId.equals( "end of tts message ID" );
	}

	// joins the filled direction rows as "label : value" lines into the direction guidance text
	public final int appendRowText( final String[][] rowText, int visibleViewCount )
	{
		// The count comes back unchanged unless the table has as many rows as labelRows; otherwise
		// filled rows are joined left, right, back, so left "Gate 2" and back "Stairs" give "<left
		// label> : Gate 2\n<back label> : Stairs".
		if ( rowText.length != this.labelRows.length )
			return visibleViewCount;
		String text = "";
		for ( int index = 0; index < rowText.length; ++index ) {
			// Rows whose value is still null or empty are skipped, so a direction not yet read
			// adds no line.
			if ( ( null != rowText[ index ][ 1 ] ) && ( rowText[ index ][ 1 ].length() > 0) )
			{
				if ( !text.equals( "" ))
				{
					text += "\n";
				}
				if ( null != rowText[ index ][ 1 ] )
				{
					text += rowText[ index ][ 0 ]
							+ " : "
							+ rowText[ index ][ 1 ].replaceAll( "(\r\n|\r|\n|\n\r)", "\n" );
				}
			}
		}

		// The guidance view goes in at the given index and the returned index is one higher, so
		// callers must keep the returned count.
		this.directionGuidanceText.setText( text );
		this.visibleViews[ visibleViewCount++ ] = this.directionGuidanceText;

		return visibleViewCount;
	}
}
