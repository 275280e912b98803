/*
 * Runs the full-screen game screen and picks its mode from the "gmtype" extra it was started with:
 * "people" sets state to 0 (two players) and any other value sets 1 (against the computer). It
 * reads the saved best score from the activity's private preferences, then passes it and the
 * screen width to the GameImpl view that draws the game. onStop writes stscore back to the same
 * preference key, so the score survives between visits. Looping background music is started and
 * stopped through startSound and stopSound.
 */
package teltano.coffee.five.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import teltano.coffee.five.impl.GameImpl;

public class Game extends Activity implements UpdatePointsNotifier { 
	
	/**记录游戏状态           0为人人，1为人机*/
	public  int state=0;
	/**最新纪录分   */
	public  int stscore=0;
	/**游戏背景声音*/
	private MediaPlayer game_sound;
    
    
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		//隐藏标题，状态条
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features have to be requested before setContentView, so these calls stay ahead of
		// it.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		// init must run first because it fills the static screenWidth that the GameImpl
		// constructor receives below.
		init();
		Intent intent=this.getIntent();
	    // The starting Intent must carry extras holding a "gmtype" string.
	    String gmtype= intent.getExtras().getString("gmtype");
	    SharedPreferences settings= getPreferences(MODE_PRIVATE);
	    //读取以前最新纪录
		stscore=settings.getInt("stscore", stscore);
	    if(gmtype.trim().equals("people")){
	    	//人人对战
	    	this.state=0;
	    }else{
	    	//人机模式
	    	this.state=1;
	    }
	    setContentView(new GameImpl(this,this.screenWidth, stscore));
	    
	    AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
	    AppConnect.getInstance(this).setCrashReport(false);
	    AppConnect.getInstance(this).initPopAd(this);
	    AppConnect.getInstance(this).showPopAd(this);
	} 
	
	
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences uiState = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		// Whatever stscore holds when the activity stops is what the next onCreate reads back.
		editor.putInt("stscore", stscore);
		editor.commit();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		stopSound();
	}


	public void stopSound(){
    	if(game_sound!=null){
    		game_sound.stop();
    		// Clearing the reference makes the next startSound create a fresh player instead of
    		// restarting a stopped one.
    		game_sound=null;
    	}
    }
     
    public void startSound()
    {
      // The player is created only once and then reused, so repeated calls resume the same track.
      if(game_sound== null)
      {
    	  game_sound = MediaPlayer.create(this,R.raw.gbm);
      }
      game_sound.setLooping(true);
      game_sound.start();
    }

    
    /**
    * 屏幕宽度
    */
    public static int screenWidth;
    private Display display;
    public void init(){
    	display=getWindowManager().getDefaultDisplay();
        screenWidth=display.getWidth();
    }
    
	@Override
	public void getUpdatePoints(String arg0, int arg1) {
		
	}


	@Override
	public void getUpdatePointsFailed(String arg0) {
		
	}
    
}
