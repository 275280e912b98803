/*
 * Full-screen help screen: it inflates the help layout and wires its back button so that a click
 * finishes the activity, returning to whichever screen started it.
 */
package teltano.coffee.five.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Help extends Activity implements View.OnClickListener{

	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏标题，状态条
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature to run before setContentView adds content, so both
		// window calls come first.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		setContentView(R.layout.help);
		
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		//返回菜单
		finish();
	}
}
