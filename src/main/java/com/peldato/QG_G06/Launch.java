/*
 * Shows the splash layout, then after 3000 ms opens UserEdit if the isFirst preference is unset or
 * true, and User otherwise. It then finishes itself, so Back does not return to the splash screen.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

// 启动界面
public class Launch extends Activity {

	// 定义启动画面显示时间
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 判断应用程序是否第一次加载。

				// 获得模块初始保存的选择数据
				SharedPreferences sp = getSharedPreferences(Main.SP, MODE_PRIVATE);
				if (sp.getBoolean(Main.isFirst, true)) {
					Intent intent = new Intent(Launch.this, UserEdit.class);
					startActivity(intent);	
				} else {
					Intent intent = new Intent(Launch.this, User.class);
					startActivity(intent);
				}
				Launch.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

}
