/*
 * Lets the user pick one of five themes, stored as the int "theme" in the "config" preferences,
 * with 3 (winter) as the default. The stored language is applied first, so the theme names load in
 * that locale. A row tap only moves the highlight and selectedTheme. Confirm saves selectedTheme,
 * calls dismiss on the static listener registered through setListener, and finishes.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.adapter.ItemAdapter;
import hk.com.selsaza.hihou.model.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题选择<br>
 */
public class SelectTheme extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private static Dismissable listener;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private ListView listView;
	private int selectedTheme;
	
	/** 列表源 */
	private List items = new ArrayList();
	private ItemAdapter adapter;
	
	private String springName;
	private String summerName;
	private String autumnName;
	private String winterName;
	private String christmasName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("config", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String language = prefs.getString("language", null);
		// Same parsing as SelectLanguage: "zh_CN" gives language and country, any other shape uses
		// only the first part; nothing stored leaves the configuration unchanged.
		if(language != null && !"".equals(language)){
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

		this.setContentView(R.layout.activity_select_theme);

		listView = (ListView) this.findViewById(R.id.lv_themes);
		if(this.getResources() != null && this.getResources().getString(R.string.spring) != null){
			springName = this.getResources().getString(R.string.spring);
			summerName = this.getResources().getString(R.string.summer);
			autumnName = this.getResources().getString(R.string.autumn);
			winterName = this.getResources().getString(R.string.winter);
			christmasName = this.getResources().getString(R.string.christmas);
		}

		adapter = new ItemAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		selectedTheme = prefs.getInt("theme", 3);
		refreshList(selectedTheme);
		
		SharedPreferences prefs = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean portrait = prefs.getBoolean("portrait", false);
		if(portrait){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 刷新列表<br>
	 */
	private void refreshList(int theme){
		//列表为空，添加选项
		if(items.isEmpty()){
			// The insertion order defines the theme numbers: 0 spring, 1 summer, 2 autumn, 3
			// winter, 4 christmas.
			Option option = new Option();
			option.name = springName;
			items.add(option);
			option = new Option();
			option.name = summerName;
			items.add(option);
			option = new Option();
			option.name = autumnName;
			items.add(option);
			option = new Option();
			option.name = winterName;
			items.add(option);
			option = new Option();
			option.name = christmasName;
			items.add(option);
		}

		// Updated on every tap but saved only on confirm.
		selectedTheme = theme;
		String selected = "";
		// A number outside 0 to 4 leaves selected empty.
		switch (theme) {
		case 0:
			selected = springName;
			break;
		case 1:
			selected = summerName;
			break;
		case 2:
			selected = autumnName;
			break;
		case 3:
			selected = winterName;
			break;
		case 4:
			selected = christmasName;
			break;
		default:
			break;
		}
		
		Option option;
		for(int i = 0; i < items.size(); i ++){
			option = (Option) items.get(i);
			option.selected = false;
			// Rows are matched by display name, so two themes with the same name would both be
			// highlighted.
			if(selected.equals(option.name)){
				option.selected = true;
			}
		}
		
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Static, so it keeps the last listener set until it is replaced; it must be set before
	 * confirm, which calls it.
	 */
	public static void setListener(Dismissable listener){
		SelectTheme.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			prefsEditor.putInt("theme", selectedTheme);
			prefsEditor.commit();
			listener.dismiss();
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View convertView, int position, long id) {
		// The list position is used directly as the theme number.
		refreshList(position);
	}
}
