/*
 * Shows the saved search history and lets the user start a product search, either by typing a term
 * or by tapping an earlier one; both routes open GoodListActivity with the term in the "seachCon"
 * extra. onCreate starts loadData, whose worker thread reads all history through SearchListDao
 * into searchList and then posts message 1. The handler then builds the history list and wires the
 * controls. searchList is the shared state: the adapter rows and the row-click positions both
 * index it, and clearing history reloads it.
 */
package com.jallara.ddkg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.db.SearchListDao;
import com.jallara.ddkg.entity.SearchEntity;
import com.jallara.ddkg.goods.GoodListActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity {
	private EditText search_activityTitle;
	private ImageView search_return;
	private TextView search_search;
	ListView historyList;
	private Dialog reNameDialogs1;
	/**
	 * Filled by getAllSearchList. It is written on the worker thread during loading and on the
	 * main thread after a clear, and read when the adapter is built and when a row is clicked.
	 */
	List<SearchEntity> searchList;
	Thread mThread;
	/**
	 * Message 1 means the history query has finished. Only then are the history list shown and the
	 * search, return and title listeners attached, so taps before that do nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				searchHistory();
				getChildenView();
			}
		}

	};
	TextView clearHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		SysApplication.getInstance().addActivity(this);
		clearHistory = (TextView) findViewById(R.id.clearHistory);
		loadData();
	}

	/**
	 * 使用子线程查询历史记录，完成后通知主线程初始化控件
	 */
	public void loadData() {
		// The database read runs off the main thread. The message is sent only after
		// getAllSearchList returns, so the handler works with the loaded searchList.
		mThread = new Thread() {
			@Override
			public void run() {
				getAllSearchList();
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		mThread.start();

	}

	/**
	 * 搜索历史记录
	 */
	public void searchHistory() {
		// Looked up on every call so the view is found even on the path where the history is empty
		// and the list is hidden.
		this.historyList = (ListView) findViewById(R.id.search_history);
		if (searchList != null && searchList.size() > 0) {
			// Each row is a map with the one key the SimpleAdapter binds to
			// R.id.search_textHistory. Rows are built in searchList order, so row position n
			// matches searchList.get(n).
			ArrayList<HashMap<String, Object>> isConList = new ArrayList<HashMap<String, Object>>();

			for (int x = 0; x < searchList.size(); x++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("souch_historyText", searchList.get(x).getSearch_con());
				isConList.add(map);
			}
			SimpleAdapter set = new SimpleAdapter(SearchActivity.this, isConList, R.layout.activity_searchhistory,
					new String[] { "souch_historyText" }, new int[] { R.id.search_textHistory });
			historyList.setAdapter(set);
			historyList.setLayoutAnimation(Util.getListAnim());// 设置过渡效果
			historyList.setOnItemClickListener(new searchHistoryClick());

			if (searchList.size() >= 1) {
				clearHistory.setVisibility(View.VISIBLE);

				// The clear button first stores the dialog from getDataMask, then clears the table
				// and rebuilds the list, and only then dismisses that dialog. reNameDialogs1 must
				// be set before the dismiss call.
				clearHistory.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						getDataMask();
						clearSearchHistory();
						searchHistory();
						reNameDialogs1.dismiss();
					}

				});
			} else {
				clearHistory.setVisibility(View.GONE);
			}
		} else {
			// With no history the list is hidden, and no row listener or clear action is attached.
			historyList.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索页面搜索点击
	 */
	public void getChildenView() {
		search_activityTitle = (EditText) findViewById(R.id.search_activityTitle);
		search_search = (TextView) findViewById(R.id.search_search);
		search_return = (ImageView) findViewById(R.id.search_return);
		search_activityTitle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		search_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Empty input does nothing, since at least one character is needed. For example,
				// typing "tea" saves "tea" to history and opens the goods list with seachCon
				// "tea".
				if (search_activityTitle.getText() != null && search_activityTitle.getText().toString().length() >= 1) {
					// 查询集合为空时新建
					if (searchList == null) {
						searchList = new ArrayList<SearchEntity>();
					}
					// 加入历史记录
					SearchListDao sd = new SearchListDao(SearchActivity.this);
					sd.insertContact(search_activityTitle.getText().toString());
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, GoodListActivity.class);
					// Appending "" turns the Editable into a String for the extra.
					intent.putExtra("seachCon", search_activityTitle.getText() + "");
					startActivity(intent);
				}
			}
		});

		search_return.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 历史记录点击
	 */
	class searchHistoryClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes searchList directly because the adapter rows were built in the same
			// order. Tapping the third row reads searchList.get(2).
			String seachText = searchList.get(position).getSearch_con();
			Intent intent = new Intent();
			intent.setClass(SearchActivity.this, GoodListActivity.class);
			intent.putExtra("seachCon", seachText);
			startActivity(intent);
		}
	}

	/**
	 * 清除历史记录
	 */
	public void clearSearchHistory() {
		SearchListDao sd = new SearchListDao(SearchActivity.this);
		// After the table is cleared, the list is reloaded on the main thread, so searchList
		// reflects the emptied table before the view is rebuilt.
		sd.clearContact();
		getAllSearchList();
		searchHistory();
	}

	/**
	 * 获取dialog
	 */
	public void getDataMask() {
		// Element 1 of the list returned by Util.getMask is cast to a Dialog and kept in
		// reNameDialogs1 for the clear handler to dismiss.
		reNameDialogs1 = (Dialog) Util.getMask(this, R.layout.activity_loading).get(1);
	}

	/**
	 * 获取所有历史记录
	 */
	public void getAllSearchList() {
		// The DAO result then replaces this fresh list, so searchList holds whatever
		// queryAllSearch returns.
		searchList = new ArrayList<SearchEntity>();
		SearchListDao sd = new SearchListDao(this);
		searchList = sd.queryAllSearch();
	}

}
