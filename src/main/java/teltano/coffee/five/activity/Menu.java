/*
 * Shows the main menu and routes each of its five buttons through one shared click handler. Every
 * click first plays a short sound, and the handler then tells the buttons apart by comparing the
 * clicked view with the stored references. The start and two-player buttons open Game with
 * "gmtype" set to "computer" or "people", help opens Help, and the more button shows the
 * AppConnect offers page. Exit and the back key both ask for confirmation before the menu
 * finishes.
 */
package teltano.coffee.five.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.waps.AppConnect;

public class Menu extends Activity implements View.OnClickListener{

	private Button btn_start;
	private Button btn_help;
	private Button btn_people;
	private Button btn_exit;
	private Button btn_more;
	
	private Intent intent;
	/**点击时的声音*/
	private MediaPlayer clickMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏标题，状态条
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		setContentView(R.layout.menu);
		
		// init must follow setContentView, since findViewById only finds the buttons after the
		// menu layout is inflated.
		init();
		
	}
	
	
	
	public void init(){
		btn_start=(Button)findViewById(R.id.btn_start);
		btn_help=(Button)findViewById(R.id.btn_help);
		btn_people=(Button)findViewById(R.id.btn_people);
		btn_exit=(Button)findViewById(R.id.btn_exit);
		btn_more=(Button)findViewById(R.id.btn_more);
		
		
		btn_start.setOnClickListener(this);
		btn_people.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		
		// One Intent is reused for every click, so putExtra replaces the earlier "gmtype" value,
		// and a Help launch still carries whichever gmtype was set last.
		intent=new Intent();
		clickMusic = MediaPlayer.create(this, R.raw.click);
	}
	
	@Override 
	public void onClick(View view) {		
		// The sound plays for every button, including exit and more, before the branch is chosen.
		clickMusic.start();
		if(view==btn_start){
			//开始游戏
			if(intent==null){
	    		intent=new Intent();
	    	}
			intent.setClass(Menu.this, Game.class);
			intent.putExtra("gmtype", "computer");
	    	// With CLEAR_TOP, if a Game instance is already in the task, the activities above it
	    	// are removed and that instance receives the Intent.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		}else if(view==btn_people){
			//人人对战
			if(intent==null){
	    		intent=new Intent();
	    	}
			intent.setClass(Menu.this, Game.class);
			intent.putExtra("gmtype", "people");
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		}else if(view==btn_help){
			//帮助
			if(intent==null){
	    		intent=new Intent();
	    	}
			intent.setClass(Menu.this, Help.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		}else if(view==btn_more){
			AppConnect.getInstance(this).showOffers(this);
		}
		else{
			//退出
			dialog();
		}
	}
	
	/**
	 * Any click that matches none of the other four buttons ends up here, and in practice that is
	 * the exit button. The menu closes only on the positive answer, and cancel just dismisses the
	 * dialog.
	 */
	public void dialog(){
		//弹出确认退出的对话框
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Menu.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean flag=false;
		
        // Checking the repeat count ensures that holding the back key opens one dialog instead of
        // one per repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && msg.getRepeatCount() == 0) {
            // The superclass handler is skipped for this event, so the back key alone does not
            // close the menu.
            dialog();
            
        }else{
        	flag=super.onKeyDown(keyCode, msg);
        }
        return flag;
    }

	public void onClickAd() {
		
	}


}
