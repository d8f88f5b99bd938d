/*
 * Lets the user pick the app language from parallel resource arrays of names and locale values.
 * The choice is stored as "language" in the "config" preferences and applied to the resource
 * configuration. On first run, with nothing stored, the device locale is used if it is listed,
 * otherwise en_US, and it is saved immediately. Tapping a row only changes currentLanguage, the
 * highlight and the button text. Confirm saves the choice; if any Finishable listeners are
 * registered, it calls finish2 on each, clears them and starts Setup, and in every case this
 * screen finishes.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.adapter.ItemAdapter;
import hk.com.selsaza.hihou.model.Option;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语言选择
 */
public class SelectLanguage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Activities told to finish when a language is confirmed. The list is static so it outlives
	 * this screen; a confirm empties it.
	 */
	private static List listeners = new ArrayList();
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	/** 显示语言选择列表 */
	private ListView listView;
	/** 确定 */
	private Button confirmButton;
	
	/**
	 * Parallel arrays: the same index refers to the same language in names, values and confirm
	 * texts, and onItemClick indexes all three by list position.
	 */
	private String[] languageNames;
	private String[] languageValues;
	private String[] confirmTexts;
	
	/** 列表源 */
	private List items = new ArrayList();
	private ItemAdapter adapter;
	
	/** 当前选择的语言值 */
	private String currentLanguage;
	
	/** 切换语言后用于重新启动Setup界面 */
	private Intent intent = new Intent();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("config", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String language = prefs.getString("language", null);
		languageNames = this.getResources().getStringArray(R.array.languageName);
		languageValues = this.getResources().getStringArray(R.array.languageValue);

		if(language == null || "".equals(language)){
			String l = "en_US";
			//如果本地语言包含在内，选择本地语言
			String deflt = java.util.Locale.getDefault().toString();
			for(int i = 0; i < languageValues.length; i ++){
				String value = languageValues[i];
				if(value != null && value.equals(deflt)){
					l = deflt;
					break;
				}
			}
			
			// Applied before setContentView so the layout inflates with strings in the chosen
			// locale.
			applyLanguage(l);
			
			prefsEditor.putString("language", l);
			prefsEditor.commit();
		} else {
			applyLanguage(language);
		}

		this.setContentView(R.layout.activity_select_language);

		listView = (ListView) this.findViewById(R.id.lv_language);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmTexts = this.getResources().getStringArray(R.array.select_language_confirm_button_text);
		// Holds the value just applied, since the branch above stores one whenever nothing was
		// stored.
		currentLanguage = prefs.getString("language", null);

		adapter = new ItemAdapter(this);
		adapter.largeText = true;
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		refreshList();
		
		SharedPreferences prefs = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean portrait = prefs.getBoolean("portrait", false);
		if(portrait){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 刷新列表<br>
	 */
	private void refreshList(){
		//列表为空，添加选项
		if(items.isEmpty()){
			Option option;
			// Options are built once; later calls only change the selected flags.
			for(int i = 0; i < languageNames.length; i ++){
				option = new Option();
				option.name = languageNames[i];
				items.add(option);
			}
		}
		
		Option option;
		for(int i = 0; i < items.size(); i ++){
			option = (Option) items.get(i);
			option.selected = false;
			// Expects languageValues to be at least as long as languageNames; if no value matches
			// currentLanguage, no row is selected.
			if(languageValues[i].equals(currentLanguage)){
				option.selected = true;
			}
		}
		
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	public static void addListener(Finishable listener){
		listeners.add(listener);
	}

	/**
	 * 应用语言
	 */
	private void applyLanguage(String language){
		// "zh_CN" gives Locale("zh", "CN") and "en" gives Locale("en"); a value with three or more
		// parts uses only its first part.
		final String[] strs = language.split("_");
		java.util.Locale locale;
		if(strs.length == 2){
			locale = new java.util.Locale(strs[0], strs[1]);
		} else {
			locale = new java.util.Locale(strs[0]);
		}
		
		Configuration config = this.getResources().getConfiguration();//取得handsetConfig
		config.locale = locale;            //设置语言
		getResources().updateConfiguration(
				config, this.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			prefsEditor.putString("language", currentLanguage);
			prefsEditor.commit();

			// Setup is restarted only when there were listeners to finish; otherwise this screen
			// just closes.
			if(listeners != null && listeners.size() > 0){
				Finishable f;
				for(Iterator it = listeners.iterator(); it.hasNext(); ){
					f = (Finishable) it.next();
					f.finish2();
				}
				listeners.clear();
				intent.setClassName(this.getPackageName(), Setup.class.getName());
				this.startActivity(intent);
			}
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View convertView, int position, long id) {
		currentLanguage = languageValues[position];
		refreshList();
		confirmButton.setText(confirmTexts[position]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes here, then still passes the key to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
