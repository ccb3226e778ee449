/*
 * Shows one surah as a scrolling list of Arabic text with an optional translation, and on open
 * starts recitation audio for surahs 1, 113 and 114, highlighting the ayah being heard. Each load
 * runs InitFields, then LoadData, then DisplaySurahText, then PlayTilawat or PlayTilawatAt.
 * InitFields resets the counters. LoadData reads the qari's pointer file into per-ayah start times
 * and per-track ayah counts, and cuts out the slice for the current track. DisplaySurahText reads
 * the text assets and wires the views. A myTimer countdown ticking every 10 ms compares the player
 * position with that slice and calls TimerMethod to move the highlight, while the player's
 * completion listener calls trackCompleteHandler to load the next track or close the activity.
 * Most state is static and shared by all these paths, including the player mp, the highlighted row
 * ayat_Index and the surah, parah and ayah selection.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarevio.Quran_Indonesian_Free.Bus.BusGeneral;
import com.brarevio.Quran_Indonesian_Free.Bus.QuranBookmark;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the list, the gallery and the player; its static fields outlive each
 * instance, so every entry path resets them through InitFields before loading.
 */
public class QuranDisplay extends Activity {
	private static final String Translation=null;
	/**
	 * 1-based surah number that selects the text asset, the pointer-file entry, the audio file
	 * prefix and the gallery position.
	 */
	public static int SurahNo;
	public static int parahNo;
	public static String langName = "Indonesian";
	/**
	 * 1-based ayah where display and playback start; values above 1 make LoadData begin at the
	 * track holding that ayah instead of track 1.
	 */
	public static int directAyahNo = 1;
	public static String QariName = "Sheikh Sudais";
	/**
	 * Chooses how the gallery and Prev steps move: by surah, or back through the 30 entries of
	 * SurahIndex.PARAH_SURAH_AYAH.
	 */
	public static QURAN_PLAY_MOD playMod = QURAN_PLAY_MOD.SURAH_MOD;
	public static QURAN_DISPLAY_STYLE mqurandisplaystyle = QURAN_DISPLAY_STYLE.ARABIC_PLUS_TRANSLATION;
	public static String mfontfaceName = "IslamicFont 1";
	public static int mfontsize = 30;
	public static int mfontcolor = Color.BLACK;
	/**
	 * Checked in onWindowFocusChanged; when it is true on regaining focus, the whole surah is
	 * reloaded and replayed once, and the flag is cleared first.
	 */
	public static boolean isSettingsChanged = false;
	private static int ayatCounter = 0;
	public static boolean isParahClicked = false;
	public int ayahNo = 1;
	private List<String> surahAudioList = null;
	private String[] surahArray = null;
	private int suratNo = 1;
	private int parahStartTrackNo = 0;			// Represents the Track No of the audio whoes contents are to play 
	/**
	 * Index into trackPointerArray of the next ayah start that onTick waits for; both play methods
	 * set it to 1.
	 */
	private int currentIndex = 0;
	/**
	 * While true, onTick moves no highlight even if the player position passes a pointer.
	 */
	private boolean isPaused = false;
	List<String> quran_dataList = new ArrayList<String>();
	List<String> trans_dataList = new ArrayList<String>();
	private volatile Thread runner;
	private static final String MEDIA_ROOT_PATH = "/sdcard/QuranDataNew/Audio/";
	static final String POINTERS_ROOT_PATH = "/sdcard/QuranDataNew/Pointers/";
	private static String MEDIA_PATH = null;
	static String POINTER_PATH = null;
	/**
	 * Single player shared by every path; each play call replaces it, and the completion listeners
	 * release it and set it to null before trackCompleteHandler runs.
	 */
	private static MediaPlayer mp = null;
	private static int surahIndex = 0;

	/**
	 * 1-based number of the highlighted ayah; MyCustomAdapter grays the row whose position plus
	 * one equals it.
	 */
	private static int ayat_Index = 1; 
	private static int ptrIndex = 3;
	private static StringBuilder strPointer = null;	//String to hold pointers for display purposes 
	/**
	 * Number of audio tracks in the current surah; InitFields sets it to 1 and LoadAudioPointers
	 * raises it each time a higher track number appears.
	 */
	private static int track_Count;
	private int trackEnd;							// Represents the last Track Ayat No in pointerArray
	private int trackStart; 						// Represents the first Track Ayat No in pointerArray
	private int[] trackPointerArray;				// Ayah start positions of the current track
	private int audioTrackIndex;
	/**
	 * Ayahs counted so far in the track being scanned by LoadAudioPointers; it is flushed into
	 * trackAyatsList at each track boundary and after the last ayah.
	 */
	private static int trackAyatCounter = 0;
	/**
	 * Set by StopAudio; a later play press then calls PlayAudio, which reloads from the start
	 * instead of resuming the stopped player.
	 */
	private static boolean isStopped = false;
	private static boolean Display_Translation = true;
	/**
	 * Not whether the gallery is showing now; DisplaySurahText flips it on every rebuild, and the
	 * navigation button flips it on each press.
	 */
	private static boolean Display_Gallery = false;
	public TextView translationText;
	Gallery SurahSelectionGallery;
	CheckBox TranslationShowHide;
	Button btnPlayPause;
	Thread thread;
	Thread child2Thread;
	myTimer timer;
	Button btnnavigation;
	WindowManager wmanager;
	String audioFileName;
	/**
	 * Ayah count of each track in order, so entry 0 belongs to track 1; its sum equals the surah's
	 * ayah count once LoadAudioPointers finishes.
	 */
	static List<Integer> trackAyatsList;
	/**
	 * Start position in milliseconds of each ayah within its own track file, indexed by ayah
	 * number minus one; it is compared with MediaPlayer positions and passed to seekTo.
	 */
	static int[] pointerArray;
	/**
	 * Entry 0 holds the zero-padded surah number and entry i holds "SSS_TT,position" for ayah i,
	 * such as "113_01,4200".
	 */
	static String[] ptrData;
	/**
	 * 1-based number of the track playing now; it indexes surah_Audio_Tracks as currTrackNo - 1.
	 */
	static int currTrackNo;
	static String[] surah_Audio_Tracks;
	public static ListView surahTextList;
	/**
	 * Index 0 holds 0 as a placeholder, so the gallery position of each image equals its surah
	 * number and setSelection(SurahNo) needs no offset.
	 */
	static int[] arrSurahImgs = new int[] { 0, R.drawable.sname_1,

	R.drawable.sname_2, R.drawable.sname_3,
			R.drawable.sname_4, R.drawable.sname_5, R.drawable.sname_6,
			R.drawable.sname_7, R.drawable.sname_8, R.drawable.sname_9,
			R.drawable.sname_10, R.drawable.sname_11, R.drawable.sname_12,
			R.drawable.sname_13, R.drawable.sname_14, R.drawable.sname_15,
			R.drawable.sname_16, R.drawable.sname_17, R.drawable.sname_18,
			R.drawable.sname_19, R.drawable.sname_20, R.drawable.sname_21,
			R.drawable.sname_22, R.drawable.sname_23, R.drawable.sname_24,
			R.drawable.sname_25, R.drawable.sname_26, R.drawable.sname_27,
			R.drawable.sname_28, R.drawable.sname_29, R.drawable.sname_30,
			R.drawable.sname_31, R.drawable.sname_32, R.drawable.sname_33,
			R.drawable.sname_34, R.drawable.sname_35, R.drawable.sname_36,
			R.drawable.sname_37, R.drawable.sname_38, R.drawable.sname_39,
			R.drawable.sname_40, R.drawable.sname_41, R.drawable.sname_42,
			R.drawable.sname_43, R.drawable.sname_44, R.drawable.sname_45,
			R.drawable.sname_46, R.drawable.sname_47, R.drawable.sname_48,
			R.drawable.sname_49, R.drawable.sname_50, R.drawable.sname_51,
			R.drawable.sname_52, R.drawable.sname_53, R.drawable.sname_54,
			R.drawable.sname_55, R.drawable.sname_56, R.drawable.sname_57,
			R.drawable.sname_58, R.drawable.sname_59, R.drawable.sname_60,
			R.drawable.sname_61, R.drawable.sname_62, R.drawable.sname_63,
			R.drawable.sname_64, R.drawable.sname_65, R.drawable.sname_66,
			R.drawable.sname_67, R.drawable.sname_68, R.drawable.sname_69,
			R.drawable.sname_70, R.drawable.sname_71, R.drawable.sname_72,
			R.drawable.sname_73, R.drawable.sname_74, R.drawable.sname_75,
			R.drawable.sname_76, R.drawable.sname_77, R.drawable.sname_78,
			R.drawable.sname_79, R.drawable.sname_80, R.drawable.sname_81,
			R.drawable.sname_82, R.drawable.sname_83, R.drawable.sname_84,
			R.drawable.sname_85, R.drawable.sname_86, R.drawable.sname_87,
			R.drawable.sname_88, R.drawable.sname_89, R.drawable.sname_90,
			R.drawable.sname_91, R.drawable.sname_92, R.drawable.sname_93,
			R.drawable.sname_94, R.drawable.sname_95, R.drawable.sname_96,
			R.drawable.sname_97, R.drawable.sname_98, R.drawable.sname_99,
			R.drawable.sname_100, R.drawable.sname_101,
			R.drawable.sname_102, R.drawable.sname_103,
			R.drawable.sname_104, R.drawable.sname_105,
			R.drawable.sname_106, R.drawable.sname_107,
			R.drawable.sname_108, R.drawable.sname_109,
			R.drawable.sname_110, R.drawable.sname_111,
			R.drawable.sname_112, R.drawable.sname_113,
			R.drawable.sname_114, };

	/**
	 * This holds one ayah count per surah, indexed by surah number. Index 0 is unused, so
	 * suratAyatCounts[1] is 7. It sizes pointerArray and bounds the pointer loop.
	 */
	static int[] suratAyatCounts = new int[] { 0, 7, 286, 200, 176, 120,
			165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
			135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54,
			45, 83, 182, 88, 75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45,
			60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12,
			30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19,
			36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
			11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6 };

	/**
	 * Only surahs 1, 113 and 114 get a timer and automatic playback here; any failure in loading
	 * or playing is printed and the activity stays open.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked, so rotation does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		wmanager = getWindowManager();
		ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) getSystemService(ns);
		try {

			InitFields();
			LoadData();
			DisplaySurahText();

			// In parah mode playback seeks to directAyahNo inside the current track; otherwise the
			// current track plays from its beginning.
			if (SurahNo == 1 || SurahNo == 113 || SurahNo == 114) {
				createTimer();
				if( playMod == QURAN_PLAY_MOD.PARAH_MOD){ 
					PlayTilawatAt(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],directAyahNo,surah_Audio_Tracks[currTrackNo - 1]);
				}else{
					PlayTilawat(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1], surah_Audio_Tracks[currTrackNo - 1]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared player so the system can hand it to a recreated instance of the activity.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		return mp;
	}
	 
	/**
	 * Walks the cumulative ayah counts of the tracks and returns the first 1-based track whose
	 * running total reaches the given ayah. With counts [5, 4, 3] and ayah 7, the totals are 5 and
	 * then 9, so track 2 is returned. An ayah beyond every total leaves the default of 1.
	 */
	public int getParahStartTrackNo(int parahStartAyat){ 
		int parahStartTrack=1;
		int tmpAyats= 0;
		for(int i=0; i < trackAyatsList.size(); i++) {  
			tmpAyats += trackAyatsList.get(i);
			if ( parahStartAyat <= tmpAyats ) {
				parahStartTrack = i+1;
				break;
			}
		}
		 return parahStartTrack; 
	}
	
	/**
	 * Starts a fresh 10 ms countdown whose ticks drive onTick; the duration is in milliseconds and
	 * is long enough to cover a recitation.
	 */
	public void createTimer(){ 
		long time = 432000000;
		timer = new myTimer( time , 10);
		timer.startTimer();
	} 
	
	/**
	 * LoadAudioPointers must run before LoadTrackAudios because it sets track_Count, and both need
	 * InitFields to have reset the list and counters first.
	 */
	public void LoadData() throws IOException {  
		LoadAudioPointers( SurahNo ); 
		surah_Audio_Tracks = LoadTrackAudios( SurahNo ); 
		// trackEnd becomes the sum of the ayah counts of tracks 1 to currTrackNo, which relies on
		// InitFields having set it to 0. With counts [5, 4, 3] and directAyahNo 7, currTrackNo is
		// 2, trackEnd is 9 and trackStart is 6, so the slice covers ayahs 7 to 9.
		if ( directAyahNo > 1 ){ // Playback starts at a given ayah
			currTrackNo = getParahStartTrackNo(directAyahNo);
			
			 for( int i=0; i < currTrackNo; i++ ){
				 trackEnd += trackAyatsList.get(i);  
			 }
			 trackStart = directAyahNo-1; 
		}else { 
			// Starting at ayah 1, the slice covers only the first track, for example
			// pointerArray[0..4] when track 1 holds 5 ayahs.
			trackEnd = trackAyatsList.get(currTrackNo-1);
			trackStart = 0;
		}  
		trackPointerArray = LoadTrackPointers( trackStart , trackEnd );
	}
	 
	/**
	 * This must run before every LoadData. LoadAudioPointers appends to trackAyatsList and
	 * increments track_Count, and LoadData accumulates trackEnd. Calling it also clears isStopped,
	 * so a later play press resumes instead of restarting.
	 */
	public void InitFields() {
		
		trackAyatsList = new ArrayList<Integer>();
		surahAudioList = new ArrayList<String>();
		ayatCounter = 0;
		isStopped = false;
		// With QariName "Sheikh Sudais" this gives ".../Audio/Sheikh Sudais/" for the track files
		// and ".../Pointers/Sheikh Sudais.twa" for the pointer file.
		MEDIA_PATH = MEDIA_ROOT_PATH + QariName + "/";
		POINTER_PATH = POINTERS_ROOT_PATH + QariName + ".twa";
		track_Count = 1;
		trackAyatCounter = 0;
		audioTrackIndex = 0;
		currTrackNo = 1;
		ayat_Index = 1;
		trackStart = 0;
		trackEnd = 0;
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Stops audio and the countdown on Back only for the surahs that had a timer created in
		// onCreate.
		if (keyCode == KeyEvent.KEYCODE_BACK && (SurahNo == 1 || SurahNo == 113 || SurahNo == 114) ) { 
			if (mp != null) mp.stop();
			timer.stopTimer();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.layout.menuqurandisplay, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) { 
		case R.id.PP:
			// With no player yet, the play/pause item does nothing.
			if (mp == null) {
				break;
			}
			if (mp.isPlaying()) {  
				isPaused = true;
				mp.pause();
			} else if (isStopped) {
				PlayAudio();
			} else {
				try { 
					isPaused = false;
					mp.start();// Audio was paused
				} catch (IllegalStateException e) { 
					e.printStackTrace();
				}
			}
			break;
		case R.id.stop:
			StopAudio();
			break;
		case R.id.about:
			 aboutWin = new AboutWindow( this  , wmanager);	 
			 aboutWin.showAtLocation(this.findViewById(R.id.LinearLayout01),Gravity.CENTER, 0, 0);
			break;
		case R.id.setting:
			// Audio is stopped before the settings screen opens; any reload after it depends on
			// isSettingsChanged in onWindowFocusChanged.
			StopAudio();
			Intent settingsActivity = new Intent(getApplicationContext(),
					Settings.class); 
			settingsActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(settingsActivity);
			break;
		case R.id.bookmark:
			Intent bookmarksActivity = new Intent(getApplicationContext(),
					Bookmarks.class);
			bookmarksActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(bookmarksActivity);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	AboutWindow aboutWin;
	 
	/**
	 * Reloads every field from scratch, then plays track 1 in surah mode, or seeks to directAyahNo
	 * in parah mode. ayat_Index is set after the call so the highlight lands on directAyahNo.
	 */
	private void PlayAudio() {
		InitFields();
		try {
			LoadData();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (playMod == QURAN_PLAY_MOD.SURAH_MOD) {
			PlayTilawat(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],
					surah_Audio_Tracks[currTrackNo - 1]);
		} else {
			PlayTilawatAt(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],directAyahNo,surah_Audio_Tracks[currTrackNo - 1]);
			ayat_Index = directAyahNo;
		}
		
	}

	/**
	 * Acts only while audio is playing, so a paused player is left as it is and isStopped stays
	 * false. The list scrolls back to row 0, or to the parah's first ayah at row directAyahNo - 1.
	 */
	private void StopAudio() {
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			isStopped = true;
			if (playMod == QURAN_PLAY_MOD.SURAH_MOD) {
				surahTextList.setSelection(0);
			} else {
				surahTextList.setSelection(directAyahNo - 1);
			}
		}
	}
	
	// Builds the audio file names of the surah's tracks; LoadAudioPointers must run first to set track_Count
		public static String[] LoadTrackAudios(int surah_no) {
			
			String[] AudioTracks;
			AudioTracks = new String[track_Count];
			StringBuilder strFileName;
			// The surah number is padded to three digits and the track to two, so surah 113 with
			// two tracks yields "113_01.mp3" and "113_02.mp3".
			for (int i = 1, j=0; i <= track_Count; i++,j++) {
				strFileName = new StringBuilder( format(surah_no,3) + "_" );
				strFileName.append(format(i, 2));
				strFileName.append(".mp3"); 
				AudioTracks[j] = strFileName.toString();
			}
			
			return AudioTracks; 
		}
		
		
		
		/**
		 * Copies pointerArray over the half-open range [trackStart, trackEnd) into a new array of
		 * length trackEnd - trackStart; equal bounds give an empty array, so onTick never moves
		 * the highlight.
		 */
		public int[] LoadTrackPointers( int trackStart , int trackEnd ) {
			
			int size = (trackEnd - trackStart);
			int trackPointerArray[] = new int[size];
			for ( int i=0, j=trackStart; i < size && j < trackEnd; i++,j++ ) {
				trackPointerArray[i] = pointerArray[j];
			}
			
			return trackPointerArray;
		}

	/**
	 * Appends the name of each entry found in the current qari's audio folder to surahAudioList.
	 */
	public void LoadAudioFiles() {
		File home = new File(MEDIA_PATH);

		if (home.listFiles().length > 0) {
			surahArray = home.list();
		}

		for (int i = 0; i < surahArray.length; i++) {
			surahAudioList.add(surahArray[i]);
		}
	}

	/**
	 * Treats b[0] as the least significant byte: byte i is shifted left by 8 * i. For example
	 * [0x03, 0x10, 0x00, 0x00] gives 0x1003, which is 4099.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = b.length - 1; i >= 0; i--) {
			int shift = i * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;

	}

	/**
	 * Adds leading zeros up to digitLength and never truncates, so format(7, 2) is "07" and
	 * format(1234, 3) stays "1234".
	 */
	public static String format(int number, int digitLength) {
		String strNumber = Integer.toString(number);
		int numberLen = strNumber.length();
		for (int i = 1; i <= (digitLength - numberLen); i++) { // Add Zeros in
																// the prefix
																// place if
																// needed eg.
																// Surah no 1
																// will be
																// formated as
																// 001
			strNumber = "0" + strNumber;
		}

		return strNumber;

	}

	/**
	 * Swaps bytes 0 and 1 and then bytes 2 and 3 in place and returns the same array, which turns
	 * each 16-bit half around before byteArrayToInt reads the value.
	 */
	public static byte[] swapBuffer(byte[] buffer) {
		byte tmpByte = buffer[0];
		buffer[0] = buffer[1];
		buffer[1] = tmpByte;
		tmpByte = buffer[2];
		buffer[2] = buffer[3];
		buffer[3] = tmpByte;

		return buffer;
	}

	/**
	 * Reads one 4-byte record per ayah from the pointer file. Its low byte is the track number and
	 * the rest is the ayah's start time in that track. The method fills pointerArray and ptrData,
	 * appends per-track counts to trackAyatsList and raises track_Count. Any IOException,
	 * including a missing file, is swallowed and leaves whatever had been filled so far.
	 */
	public static void LoadAudioPointers( int surah_no ) throws IOException {
		// Both arrays are sized from suratAyatCounts, so the loop reads exactly that many records
		// for the surah.
		ptrData = new String[suratAyatCounts[surah_no] + 1];
		pointerArray = new int[suratAyatCounts[surah_no]]; 
		RandomAccessFile randFile;
		try {
			File ptrfile = new File(POINTER_PATH);
			randFile = new RandomAccessFile(ptrfile, "r");
			ptrData[0] = format(surah_no,3);
			if (randFile != null) {
				// A table of 16-bit addresses is indexed by surah number starting at byte 2. Surah
				// 1 reads its address at offset 2 and surah 3 at offset 6. Two is added to each
				// address read.
				long offset = ((surah_no - 1) * 2) + 2;
				randFile.seek(offset);
				int surahAddress = randFile.readUnsignedShort();
				surahAddress += 2;
				byte[] buffer = new byte[4];

				for (int i = 1; i <= suratAyatCounts[surah_no]; i++) {
					
					strPointer = new StringBuilder(format(surah_no,3) + "_");  
					// Inside the surah's block, ayah i has its own 16-bit address at 2 * i past
					// surahAddress. That address, plus 2, locates the 4-byte record.
					offset = (i *2) + surahAddress;  
					randFile.seek(offset);
					offset = randFile.readUnsignedShort();
					offset += 2;
					randFile.seek(offset);
					randFile.read(buffer, 0, 4);
					buffer= swapBuffer(buffer);
					int ayatAddress = byteArrayToInt(buffer,0);
					
					// Tracks must appear in rising order, and a boundary is taken when the track
					// byte exceeds track_Count. Track bytes 1, 1, 2, 2, 2 give trackAyatsList [2,
					// 3] and track_Count 2.
					if( (ayatAddress% 256)  > track_Count ){ // Checking when a New Track begins
						trackAyatsList.add( trackAyatCounter );
						track_Count++ ;
						trackAyatCounter = 0;   
					} 
					strPointer.append(format(ayatAddress% 256,2));
					// Dividing by 256 drops the track byte: 4099 has track 3 and start position
					// 16.
					ayatAddress = ayatAddress/256; 
					trackAyatCounter++;

					pointerArray[i - 1] = ayatAddress;  // Start position of the ayah within its track
					strPointer.append("," + ayatAddress);
					ptrData[i] = strPointer.toString();
				}
				// The last track has no following boundary, so its count is added here after the
				// loop.
				trackAyatsList.add( trackAyatCounter ); // Adding last Track Ayats
			}

			randFile.close();

		} catch (IOException e) {
		}

	}

	/**
	 * Runs the refresh as a posted runnable on the list. Both calls read ayat_Index before the
	 * rows are rebound, so the rebound rows see the incremented value. With ayat_Index 3 the list
	 * scrolls to row index 3 and ayah 4 turns gray.
	 */
	public void TimerMethod() {
		Runnable action = new Runnable() {
			public void run() {
				surahTextList.invalidateViews();
				surahTextList.setSelection(ayat_Index++);
				SurahSelectionGallery.setSelection( SurahNo );
			}
		};
		surahTextList.post(action);
	} 

	/**
	 * Plays a file from the current qari's folder from its start, with the same timer and
	 * completion handling as any other track.
	 */
	public void PlayNextTrack(String audioTrackFile) { 
		PlayTilawat(MEDIA_PATH  + audioTrackFile , audioTrackFile);
	}

	NotificationManager mNotificationManager = null;
	private static final int NOTIFICATION_ID = 1;
	private static final int PLAY_PAUSE_ID = 1;
	private static final int STOP_ID = 2;
	String ns = null;

	/**
	 * Posts the download notice under NOTIFICATION_ID; both play methods cancel that same ID in a
	 * finally block once the download attempt ends.
	 */
	private void ShowNotification() {
		int icon = R.drawable.icon;
		CharSequence tickerText = "Wait while downloading Audio Files...";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = getString(R.string.app_name);
		CharSequence contentText = "Please wait while downloading audio files";
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Rebuilds the whole screen from SurahNo and the other static settings, so callers must set
	 * those and run LoadData first. Any exception is rethrown to the caller.
	 */
	public void DisplaySurahText() throws Exception { 
		try {
			// Both lists are cleared and refilled before the adapter is built, so row positions
			// line up with ayah numbers minus one.
			readdata();
			readtransdata();
			
			setContentView(R.layout.quran_new); 
			btnPlayPause = (Button) findViewById(R.id.btnPlayPass);
			btnPlayPause.setOnClickListener(new View.OnClickListener() { 
				
				public void onClick(View v) {
					// For surahs other than 1, 113 and 114 the button only shows a dialog offering
					// the full version; the player is not touched.
					if(SurahNo!=1 && SurahNo!=113 && SurahNo!=114){
						AlertDialog alertDialog = new AlertDialog.Builder( QuranDisplay.this ).create();
						alertDialog.setTitle("Free Version..."); 
						alertDialog.setMessage("'" + SurahIndex.EnglishSurahName[SurahNo - 1] + "' Audio is available only in Full Version");  
						alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						    public void onDismiss(DialogInterface dialog) {
						    }
						});
						   
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int which) {
						      }
						});
						
						alertDialog.setButton2("Buy full version", new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int which) {
						    	  try {
						    			Intent mintent = new Intent("android.intent.action.SEARCH");
						    			mintent.setData(Uri.parse("market://details?id=com.brarevio.Indonesian_Quran_Full"));
						    			QuranDisplay.this.startActivity(mintent);
						    		} catch (Exception e) {
						    			try {
						    				Intent launchBrowser = new Intent(
						    						android.content.Intent.ACTION_VIEW);
						    				launchBrowser
						    						.setData(Uri
						    								.parse("https://market.android.com/details?id=com.brarevio.Indonesian_Quran_Full"));
						    				QuranDisplay.this.startActivity(launchBrowser);
						    			} catch (Exception e1) {
						    				e1.printStackTrace();
						    			}
						    		}
						      }
						});
						    
						alertDialog.show();   
						
					}else if (mp != null) { 
						// The button image shows the action the next press will take: play while
						// paused, pause while playing.
						if (mp.isPlaying()) { 
							btnPlayPause.setBackgroundResource(R.drawable.play); 
							isPaused = true;
							mp.pause();
						} else if (isStopped) {
							btnPlayPause.setBackgroundResource(R.drawable.pause); 
							PlayAudio();
						} else { 
							try { 
								btnPlayPause.setBackgroundResource(R.drawable.pause);
								isPaused = false;
								mp.start();
							} // Audio was paused
							catch (Exception e) { 
								e.printStackTrace();
							}
						}
					} 
				}
			});

			TranslationShowHide = (CheckBox) findViewById(R.id.TranslationOnOff);// Translation
																					// is
																					// On/Off
			TranslationShowHide
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

							// A new adapter is set so that every row is rebuilt with the new
							// Display_Translation value, and the list returns to the highlighted
							// ayah.
							Display_Translation = isChecked;
							try {
								surahTextList = (ListView) findViewById(R.id.SurahTextList);

								surahTextList.setClickable(true);
								MyCustomAdapter surahtxt;

								surahtxt = new MyCustomAdapter(
										QuranDisplay.this,
										R.layout.surahlist, quran_dataList); 
								
								surahTextList.setAdapter(surahtxt); 
								surahTextList.setSelection(ayat_Index - 1);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// The gallery has 115 items with item 0 as the placeholder, so setSelection(SurahNo)
			// shows the current surah's image.
			SurahSelectionGallery = (Gallery) findViewById(R.id.SurahSelectionGallery);
			SurahSelectionGallery.setAdapter(new AddImgAdp(this));
			SurahSelectionGallery.setUnselectedAlpha(0.3f);

			SurahSelectionGallery.setSelection(SurahNo);
			SurahSelectionGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView parent, View v,	int position, long id) {

							try {

								// In surah mode the tapped position becomes the new surah. In
								// parah mode the tapped position is not read: the step moves
								// parahNo back by one, wrapping from 1 to 30, and then loads that
								// parah's surah and first ayah.
								switch (playMod) {
								case SURAH_MOD: 
									ayahNo = 1;
									SurahNo = position; 
									if (mp != null) mp.stop();
									if (isPaused) {
										isPaused = false;
									}
									InitFields();
									LoadData();
									DisplaySurahText();
									PlayTilawat(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],surah_Audio_Tracks[currTrackNo - 1]);
									
									break;

								case PARAH_MOD:
									parahNo--; 
									if (parahNo < 1) {
										parahNo = 30;
									}
									if (mp != null) mp.stop();
									if (isPaused) {
										isPaused = false;
									} 
									// Column 0 of each PARAH_SURAH_AYAH row is the surah and
									// column 1 is the ayah where the parah starts.
									SurahNo = SurahIndex.PARAH_SURAH_AYAH[ parahNo - 1 ][0];
									directAyahNo = SurahIndex.PARAH_SURAH_AYAH[ parahNo- 1 ][1];
									InitFields();
									LoadData();
									DisplaySurahText();
									
									// A parah that starts mid-surah seeks to its first ayah; one
									// that starts at ayah 1 plays the track from its start.
									if(directAyahNo > 1){
										PlayTilawatAt(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],directAyahNo,surah_Audio_Tracks[currTrackNo - 1]);
									 	
									}else{
										PlayTilawat(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1], surah_Audio_Tracks[currTrackNo - 1]);
									}
									
									break;
								} }catch (Exception e) {
									e.printStackTrace();
							}
						}

					});

			btnnavigation = (Button) findViewById(R.id.btnnavigation);
			findViewById(R.id.btnPrev).setOnClickListener(surahPrevClickLstner);
			findViewById(R.id.btnSelect).setOnClickListener(surahNextClickLstner);

			// Display_Gallery is flipped on every rebuild, so each reload shows the gallery if it
			// was hidden before the reload and hides it if it was shown.
			if(Display_Gallery){
				Display_Gallery = false;
				SurahSelectionGallery.setVisibility( View.GONE ); 
				btnnavigation.setBackgroundResource( R.drawable.nav_down_selector ); 
			}else{
				Display_Gallery = true;
				SurahSelectionGallery.setVisibility( View.VISIBLE );
				btnnavigation.setBackgroundResource( R.drawable.nav_up_selector );
			}
			
			btnnavigation.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) { 
					if (Display_Gallery) {
						Display_Gallery = false;
						SurahSelectionGallery.setVisibility( View.GONE ); 
						btnnavigation.setBackgroundResource( R.drawable.nav_down_selector ); 
					} else {
						Display_Gallery = true;
						SurahSelectionGallery.setVisibility( View.VISIBLE );
						btnnavigation.setBackgroundResource( R.drawable.nav_up_selector );
					}
				}
			});

			surahTextList = (ListView) findViewById(R.id.SurahTextList);
			surahTextList.setClickable(true);

			MyCustomAdapter surahtxt;
			
				// Rows come from quran_dataList, so a surah whose text asset was missing shows an
				// empty list.
				surahtxt = new MyCustomAdapter(QuranDisplay.this,
						R.layout.surahlist, quran_dataList);
				surahTextList.setAdapter(surahtxt); 
				// Parah entry scrolls to the starting ayah; setSelection takes the 0-based row,
				// hence directAyahNo - 1.
				if( directAyahNo > 1 ){
					ayat_Index = directAyahNo;	
					surahTextList.invalidateViews();
					surahTextList.setSelection(ayat_Index-1);
				}
			return;	
			
		} catch (Exception e) { 
			throw e;
		}
	}

	/**
	 * Wraps a CountDownTimer so it can be started, cancelled and paused with the time left kept.
	 * Its ticks are what move the ayah highlight during playback.
	 */
	public class myTimer{

		long length = 10000;
		long interval = 10;
		long startTime = 0;
		long currentTime = 0;
		long timeElapsed = 0 ;
		long timeRemaining=0;
		long prevTimeRemaining=0;
		long totalElapsedTime=0;
		boolean abnormalStop=false; 
		MyCount counter;
		/**
		 * The countdown is built here but does not run until startTimer is called.
		 */
		myTimer( long duration, long interv  ){
			length = duration;
			interval = interv;
			counter = new MyCount( length, interval );	 	
		} 
		
		/**
		 * Replaces the countdown with a new one of the given length and interval; the new one
		 * needs startTimer to run.
		 */
		public void resetTimer( long duration, long interv  ){
			length = duration;
			interval = interv;
			counter = new MyCount( length, interval );	 
		}
		
		/**
		 * Only the stored length changes; the countdown that already exists keeps the duration it
		 * was built with.
		 */
		public void setDuration( int duration ){ 
			length = duration;
		}
		
		public long getDuration(){ 
			return length;
		}

		public void setInterval( int interv ){ 
			interval = interv;
		}
		
		public long getInterval(){ 
			return interval;
		}

		/**
		 * startTime is reset on every start so that pauseTimer measures only the time since this
		 * start.
		 */
		public void startTimer(){ 
			startTime = System.currentTimeMillis();
			abnormalStop = false;
			counter.start();	
		}
		
		public void stopTimer(){  
			counter.cancel();
		}

		public class MyCount extends CountDownTimer {
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() { 
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// This runs every 10 ms. Once the player reaches the start of the ayah at
				// currentIndex, the highlight moves one row. After the last entry of the slice
				// nothing is watched, so the final ayah of a track is only left through
				// trackCompleteHandler.
				if (!isPaused && mp!=null && ( currentIndex < trackPointerArray.length ) && (mp.getCurrentPosition() >= trackPointerArray[currentIndex] )) {
					currentIndex++;
					TimerMethod();
				}
			}
		}

		/**
		 * Cancels the countdown and builds a new one for the time left, without starting it. With
		 * length 10000 and a pause 3000 ms after the start, 7000 remains. After a restart and
		 * another 2000 ms, the next pause computes 7000 - 2000 = 5000.
		 */
		public void pauseTimer(){  
			currentTime = System.currentTimeMillis();
			timeElapsed = currentTime - startTime; 
			if(prevTimeRemaining ==0){
				timeRemaining = length - timeElapsed;
			}else{
				timeRemaining = prevTimeRemaining - timeElapsed;
			}
			abnormalStop = true;
			counter.cancel();
			prevTimeRemaining = timeRemaining;
			counter = new MyCount( timeRemaining, interval );
		} 

	}

	/**
	 * Runs from the player's completion listener once mp has already been released. While tracks
	 * remain, the next track's ayah range begins where the last one ended: with counts [5, 4, 3],
	 * track 2 covers [5, 9). On the last track the countdown stops and the activity closes.
	 */
	public void trackCompleteHandler() {
		if( currTrackNo < track_Count ){
			currTrackNo++;
			// The last ayah of a finished track is never reached by onTick, so the highlight moves
			// here to the first ayah of the new track.
			surahTextList.setSelection(ayat_Index);
			ayat_Index++;
			trackStart = trackEnd;
			trackEnd += trackAyatsList.get(currTrackNo - 1);
			trackPointerArray = LoadTrackPointers( trackStart , trackEnd ); 
			PlayNextTrack( surah_Audio_Tracks[currTrackNo - 1] );
		}else{
			timer.stopTimer();
			finish();
		}
	}

	/**
	 * Builds and starts the same 10 ms countdown as createTimer.
	 */
	public void ScreenTimer( int trackStart ) {
		long time = 432000000;
		timer = new myTimer( time , 10);
		timer.startTimer();
	}

	/**
	 * Reload after returning from elsewhere: the flag is cleared first so a later focus change
	 * does not reload again, then the usual load order runs with a new timer.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {

			if (	hasFocus && isSettingsChanged	) { 
				isSettingsChanged = false;
				InitFields();
				LoadData();
				DisplaySurahText();
				createTimer();
				if( playMod == QURAN_PLAY_MOD.PARAH_MOD){ 
					PlayTilawatAt(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1],directAyahNo,surah_Audio_Tracks[currTrackNo - 1]);
				}else{
					PlayTilawat(MEDIA_PATH + surah_Audio_Tracks[currTrackNo - 1], surah_Audio_Tracks[currTrackNo - 1]);
				}  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used when playback must begin mid-track. It acts only for surahs 1, 113 and 114. If the
	 * track file is missing, it first downloads it while the notification shows. A failed download
	 * shows an alert and returns without playing. Otherwise it seeks to the ayah's start before
	 * playing.
	 */
	public void PlayTilawatAt(String trackAudioPath, int directAyahNo, String surahAudioTracks) {
		
		if (SurahNo == 1 || SurahNo == 113 || SurahNo == 114){
			File file = new File(trackAudioPath);
			if (!file.exists()) {
				ShowNotification();
				try {
					// The download goes to the same qari folder that MEDIA_PATH points at, under
					// the track's file name.
					FileDownload.Download("/QuranDataNew/Audio/" + QuranDisplay.QariName,
							surahAudioTracks);
	
				} catch (Exception e1) {
					AlertDialog.Builder builder = new AlertDialog.Builder( this);	
					builder.setTitle("Error downloading Audio Data").setMessage("There is some problem with your internet connection, please check ur wifi/gprs settings and try again")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which) { 
								}
							}
					);
					
					builder.show();
					return;
				} finally {
					mNotificationManager.cancel(NOTIFICATION_ID);
				}
			} 
			
			// pointerArray holds times within each track file, so this offset is correct for the
			// track that contains directAyahNo, which LoadData placed in currTrackNo.
			int ayatStartTime = pointerArray[ directAyahNo - 1 ];
	
			mp = new MediaPlayer();
			mp.reset();
	
			try {
				mp.setDataSource(trackAudioPath);
				mp.prepare();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				Toast.makeText(getApplicationContext(), e1.getMessage(),	Toast.LENGTH_LONG).show();
			} catch (IOException e1) {
				Toast.makeText(getApplicationContext(), e1.getMessage(),	Toast.LENGTH_LONG).show();
			}
			mp.seekTo(ayatStartTime);
			mp.start(); 
			
			// Both branches set currentIndex to 1. Entry 0 of the slice is the ayah already
			// highlighted, so onTick first waits for entry 1.
			if( currTrackNo <= 1 && SurahNo != 1 ){
				currentIndex = 1;
			}else{
				currentIndex = 1;	// To Skip the first part of recurring audio
			}
	
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
	
					// The static mp is cleared before trackCompleteHandler so that the handler's
					// next play call creates a fresh player.
					mp.release();
					QuranDisplay.mp = null;
					trackCompleteHandler();
	
				}
			});
	 	}
 	}

	/**
	 * Plays a track from its beginning, downloading it first when the file is missing, and unlike
	 * PlayTilawatAt it does not check the surah number. On completion it chains to
	 * trackCompleteHandler.
	 */
	public void PlayTilawat(String trackAudioPath, String surahAudioTracks) {
		// A free surah reached from another one by the gallery or Prev has no timer yet.
		if (timer == null && (SurahNo == 1 || SurahNo == 113 || SurahNo == 114)) createTimer();
		File file = new File(trackAudioPath);
		if (!file.exists()) {
			ShowNotification();
			try {
				FileDownload.Download("/QuranDataNew/Audio/" + QuranDisplay.QariName,
						surahAudioTracks);

			} catch (Exception e1) {
				AlertDialog.Builder builder = new AlertDialog.Builder( this);	
				
				builder.setTitle("Error downloading Audio Data").setMessage("There is some problem with your internet connection, please check ur wifi/gprs settings and try again")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) { 
							}
						}
				);
				
				builder.show();
				return;
			} finally {
				mNotificationManager.cancel(NOTIFICATION_ID);
			}
		}
		mp = new MediaPlayer();
		mp.reset();

		try {
			mp.setDataSource(trackAudioPath);
			mp.prepare();
		} catch (IllegalArgumentException e1) {
			Toast.makeText(getApplicationContext(), e1.getMessage(),Toast.LENGTH_LONG).show();
		} catch (IllegalStateException e1) {
			Toast.makeText(getApplicationContext(), e1.getMessage(),Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			Toast.makeText(getApplicationContext(), e1.getMessage(),Toast.LENGTH_LONG).show();
		}
		// Errors from setDataSource or prepare are only shown as toasts; start is still called
		// afterwards.
		mp.start(); 
		
		if( currTrackNo <= 1 && SurahNo != 1 ){
			currentIndex = 1;
		}else{
			currentIndex = 1;	// To Skip the first part of recurring audio
		}
		// The same completion path as PlayTilawatAt, so successive tracks keep chaining until the
		// last one finishes.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				QuranDisplay.mp = null;
				trackCompleteHandler();
			}
		});

	}

	/**
	 * Shows a "move" toast while a drag stays within 60 pixels of the left edge, and an "out"
	 * toast on release or whenever x is past 60. It always returns true.
	 */
	public boolean onMotionEvent(MotionEvent event) {
		// Get the action that was done on this event.
		int action = event.getAction();
		// Figure out which axis, the finger moved
		int mCurX = (int) event.getX();
		int mCurY = (int) event.getY();

		if (action == MotionEvent.ACTION_MOVE) {
			if (mCurX <= 60)
				Toast.makeText(getApplicationContext(), "move", Toast.LENGTH_LONG).show();

		}
		if (action == MotionEvent.ACTION_UP || mCurX >60) {
			Toast.makeText(getApplicationContext(), "out", Toast.LENGTH_LONG).show();
		} 
		return true;
	}

	/**
	 * Reads assets Data/<SurahNo>.txt as UTF-16, one line per ayah. A missing file shows its
	 * message as a toast and leaves the list empty.
	 */
	private void readdata() throws IOException {
		quran_dataList.clear();
		try {
			InputStreamReader Reader = new InputStreamReader(getAssets().open( "Data/" + SurahNo + ".txt"), "UTF-16");
			BufferedReader buffreader = new BufferedReader(Reader);
			if (Reader!=null) {
				String aux = "";
				while ((aux = buffreader.readLine()) != null) {
					quran_dataList.add(aux);
				}    
				Reader.close();
			}
		} catch (FileNotFoundException e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(),	Toast.LENGTH_LONG).show();
		} 
	}

	/**
	 * The same as readdata for Translation/<langName>/<SurahNo>.txt; a missing language file
	 * leaves the list empty, and each row then shows the not-downloaded text.
	 */
	private void readtransdata() throws IOException {
		trans_dataList.clear();

		try {
			InputStreamReader Reader = new InputStreamReader(getAssets().open( "Translation/" + langName + "/" + SurahNo + ".txt"), "UTF-16");
			BufferedReader buffreader = new BufferedReader(Reader);

			if (Reader!=null) {
				String aux = "";
				while ((aux = buffreader.readLine()) != null) {
					trans_dataList.add(aux);
				}  
				Reader.close();
			}else{
				Toast.makeText(getApplicationContext(), "File is Null", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(),	Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Array adapter over the Arabic lines that builds each row from the static display settings,
	 * so changing those settings needs a new adapter or invalidateViews to take effect.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(Context context, int textViewResourceId,	List<String> quran_dataList) {
			super(context, textViewResourceId, quran_dataList);
		}

		/**
		 * Inflates a new row on every call and styles it from ayat_Index, mqurandisplaystyle,
		 * Display_Translation, the font settings and langName.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.surahcontent, parent, false); 
			
			if (ayat_Index == position + 1) {
				row.setBackgroundColor(Color.GRAY);
			} else {
				row.setBackgroundColor(Color.TRANSPARENT);
			}
			TextView txtArabicInSurahList = (TextView) row.findViewById(R.id.txtarabicinsurahlist);
			TextView txtArabicNo = (TextView) row.findViewById(R.id.txtarabicno); 
			TextView txtTransInSurahList =  (TextView) row.findViewById(R.id.texttranslation);
			// Surah 9 rows get no Bismillah image, and neither does surah 1; every other surah
			// shows it on row 0.
			if ( SurahNo != 9 ) {  	// Don't show 'Basmallah' from the Start
				if (position == 0 && SurahNo != 1) { // Display Bismillah image
					ImageView img = (ImageView) row.findViewById(R.id.imgBismillah);
					img.setBackgroundResource(R.drawable.bismillah);
				}else if( position == 0 && ( SurahNo==95 || SurahNo==97 )) {
					ImageView img = (ImageView) row.findViewById(R.id.imgBismillah);
					img.setBackgroundResource(R.drawable.bismillah2);
				}
			 } 
			
			// Only the translation-only style hides the Arabic; in that style the Arabic view
			// stays visible with empty text, so row heights stay consistent.
			if (mqurandisplaystyle == QURAN_DISPLAY_STYLE.ARABIC_PLUS_TRANSLATION
					|| mqurandisplaystyle == QURAN_DISPLAY_STYLE.ARABIC_ONLY) {
				Typeface mfontface = Typeface.createFromAsset(getAssets(),
						"Font/" + mfontfaceName + ".ttf");
				txtArabicInSurahList.setVisibility(View.VISIBLE);
				txtArabicInSurahList.setTypeface(mfontface);
				txtArabicInSurahList.setTextSize(mfontsize);
				txtArabicInSurahList.setGravity(Gravity.RIGHT); 
				
				String mystr = quran_dataList.get(position);
				txtArabicNo.setTypeface(mfontface);
				txtArabicNo.setTextSize(mfontsize);
				txtArabicNo.setText(ArabicNumber("",position+1));
				txtArabicNo.setTextColor( mfontcolor );
				// Each line is passed through ArabicUtilities.reshape and all newlines are removed
				// so each ayah renders as one block.
				txtArabicInSurahList.setText(ArabicUtilities.reshape (mystr).replace("\n", ""));
				txtArabicInSurahList.setTextColor(mfontcolor);
			} else {
				txtArabicInSurahList.setVisibility(View.VISIBLE);
				txtArabicInSurahList.setText("");
			}

			if (mqurandisplaystyle == QURAN_DISPLAY_STYLE.ARABIC_PLUS_TRANSLATION
					|| mqurandisplaystyle == QURAN_DISPLAY_STYLE.TRANSLATION_ONLY) {
				if (Display_Translation) {
					String str="";
						// A translation file shorter than the Arabic text fills the remaining rows
						// with the placeholder message instead of failing.
						if ( (position < trans_dataList.size() ) ) { 
							str = trans_dataList.get(position);
						}else{
							str = "Translation data not Downloaded";
						}
					Typeface mfontface1 = Typeface.DEFAULT;
					if (langName.equalsIgnoreCase("Urdu-Jalandri")) {
						mfontface1 = Typeface.createFromAsset(getAssets(),	"Font/Aleem Urdu Unicode.ttf");
						str = UrduUtilities.reshape(str);
					}
					txtTransInSurahList.setVisibility(View.VISIBLE);
					txtTransInSurahList.setText(str);
					txtTransInSurahList.setTypeface(mfontface1);
					// Translation text is drawn 10 units smaller than the Arabic, so the default
					// size of 30 gives 20.
					txtTransInSurahList.setTextSize(mfontsize - 10);
					txtTransInSurahList.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					txtTransInSurahList.setTextColor(Color.argb(255, 0, 0, 100));
				} else {
					txtTransInSurahList.setVisibility(View.VISIBLE);
					txtTransInSurahList.setText("");
				}
			} else {
				txtTransInSurahList.setVisibility(View.VISIBLE);
				txtTransInSurahList.setText("");
			}
			// Overwritten on every bound row, so it holds whichever row was rendered last, not the
			// highlighted ayah.
			ayahNo = position + 1;
			row.setTag(position); 
			// The row position is kept in the tag so that the listener, created once per row,
			// reads the ayah it was bound to.
			row.setOnLongClickListener(new View.OnLongClickListener() {
				
				public boolean onLongClick(View v) { 
					int position = (Integer) v.getTag(); 
					if( position >= 0 ){ 
						final String SurahName = SurahIndex.EnglishSurahName[ SurahNo-1 ];
						final int AyatNumber = position + 1;
						final EditText edittext = new EditText(QuranDisplay.this);  
						edittext.setText("");
						
						AlertDialog.Builder builder = new AlertDialog.Builder( QuranDisplay.this ); 
						builder.setTitle("Add description for bookmark. Surah:'" +SurahName+"' Ayah#:'"+(String.valueOf(AyatNumber))+"'. And press OK")
				               .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int which) { 
									// The bookmark stores the surah, the 1-based ayah and the
									// typed description, and BusGeneral.InsertBookMark saves it.
									QuranBookmark bookmark = new QuranBookmark( 1 , SurahNo , AyatNumber , edittext.getText().toString() );
									BusGeneral.InsertBookMark(QuranDisplay.this, bookmark);
				                   }
				               })
				               .setNegativeButton("Cancel", null)
				               .setView( edittext );
						
						// Whether audio was playing is captured before PlayPause(false) pauses it,
						// so dismissing the dialog resumes only audio that had been playing.
						final boolean wasPlaying = mp != null && mp.isPlaying();
						AlertDialog dlg = builder.create();
						dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							public void onDismiss(DialogInterface dialog) {
								if( wasPlaying ){
									PlayPause( true );
								}
							}
						});
						 
						PlayPause( false ); 
						dlg.show();
					  }
					  // Returning false leaves the long press unconsumed.
					  return false;
				}
			});
			return row;
		}
	}

	/**
	 * Appends the number inside the ornate parentheses U+FD3E and U+FD3F, and then maps each ASCII
	 * digit to its Arabic-Indic form U+0660 to U+0669. For example, 12 becomes U+FD3E, U+0661,
	 * U+0662, U+FD3F after the given prefix.
	 */
	public String ArabicNumber (String str,int AyahNumber){
		str = str+"\uFD3E"+String.valueOf(AyahNumber)+"\uFD3F";
		str=str.replace("0" , "\u0660"); 
		str=str.replace("1" , "\u0661");
		str=str.replace("2" , "\u0662");
		str=str.replace("3" , "\u0663");
		str=str.replace("4" , "\u0664");
		str=str.replace("5" , "\u0665");
		str=str.replace("6" , "\u0666");
		str=str.replace("7" , "\u0667");
		str=str.replace("8" , "\u0668");
		str=str.replace("9" , "\u0669");
		return str;
	}
	
	/**
	 * Opens the surah picker dialog with the surah images and a font from assets; both Cancel and
	 * tapping an item only dismiss it.
	 */
	private View.OnClickListener surahNextClickLstner = new View.OnClickListener() {
		public void onClick(View v) {

			try {

				final MycustomDialogue selectDialog = new MycustomDialogue( QuranDisplay.this, arrSurahImgs );
				selectDialog.setTitle("Select Surah"); 
				
				Typeface mfontface = Typeface.createFromAsset(getAssets(),
						"Font/IslamicFontnew.ttf");
				selectDialog.font1 = mfontface;
				selectDialog.show();

				selectDialog.btncancel.setOnClickListener( new View.OnClickListener() {
					public void onClick(View v) {
							selectDialog.dismiss();
					}
				});

				selectDialog.mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,	int position, long id) { 
							selectDialog.dismiss();
					}
				});

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Steps back one surah, wrapping from 1 to 114, or back one parah in parah mode, then runs the
	 * full reload and plays. Errors appear as a toast.
	 */
	private View.OnClickListener surahPrevClickLstner = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (playMod) {
				case SURAH_MOD: 
					SurahNo--; 
					ayahNo=1;  
					if (SurahNo < 1)
						SurahNo = 114;
					if (mp != null) mp.stop();
					if (isPaused) {
						isPaused = false;
					}					

					InitFields();
					LoadData();
					DisplaySurahText();
					PlayTilawat( MEDIA_PATH + surah_Audio_Tracks[ currTrackNo - 1 ] , surah_Audio_Tracks[ currTrackNo - 1 ] ); 
					break;

				case PARAH_MOD:
						parahNo--;  
						if ( parahNo < 1){
							parahNo = 30; 
						}

						if (mp != null) mp.stop();
						if (isPaused) {
							isPaused = false;
						}
						SurahNo = SurahIndex.PARAH_SURAH_AYAH[ parahNo - 1 ][0];
						directAyahNo = SurahIndex.PARAH_SURAH_AYAH[ parahNo - 1 ][1];
						InitFields(); 
						LoadData();
						DisplaySurahText(); 
						if( directAyahNo > 1 ){
							PlayTilawatAt( MEDIA_PATH + surah_Audio_Tracks[ currTrackNo - 1 ] , directAyahNo, surah_Audio_Tracks[ currTrackNo - 1 ] );
						}else{
							PlayTilawat( MEDIA_PATH + surah_Audio_Tracks[ currTrackNo - 1 ] , surah_Audio_Tracks[ currTrackNo - 1 ] ); 
						}
					 
					break;
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	private View.OnLongClickListener surahTextLngClickLstner = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			surahTextList.setCacheColorHint(Color.RED);
			return true;
		}
	};
 	
	/**
	 * Gallery adapter whose item ids and positions equal surah numbers, because it serves
	 * arrSurahImgs, including the placeholder at 0.
	 */
	public class AddImgAdp extends BaseAdapter {

		int GalItemBg;
		private Context cont;

		public AddImgAdp(Context c) {
			cont = c;
			// The styled attributes must be recycled after the first resource id is read.
			TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);
			GalItemBg = typArray.getResourceId(0, 0);
			typArray.recycle();
		}

		public int getCount() {
			return (QuranDisplay.arrSurahImgs.length);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = new ImageView(cont);
			imgView.setImageResource(arrSurahImgs[position]);
			imgView.setLayoutParams(new Gallery.LayoutParams(120, 80));
			imgView.setBackgroundResource(R.drawable.img_frame);
			// Setting a background color replaces the frame drawable set just before it, so each
			// image shows on a transparent background.
			imgView.setBackgroundColor(Color.TRANSPARENT);
			return imgView;
		}
	}

	/**
	 * false pauses only a playing player. true restarts through PlayAudio after a stop, and
	 * otherwise resumes. A null player makes start fail, and that failure is caught and printed.
	 */
	void PlayPause( boolean Play ){
		if( !Play ){
			if( mp != null && mp.isPlaying() ){
				btnPlayPause.setBackgroundResource(R.drawable.play); 
				isPaused = true;
				mp.pause();
			}
		}else{
			 if (isStopped) {
				btnPlayPause.setBackgroundResource(R.drawable.pause); 
				PlayAudio();
			} else { 
				try { 
					btnPlayPause.setBackgroundResource(R.drawable.pause);
					isPaused = false;
					mp.start();
				} // Audio was paused
				catch (Exception e) { 
					e.printStackTrace();
				}
			}
		}
	}

}
