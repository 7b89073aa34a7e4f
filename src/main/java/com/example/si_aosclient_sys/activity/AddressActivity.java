/*
 * Region picker. On creation it reads the level and the addressNow flag from the starting intent
 * and asks the server for the regions at that level. The query callback then fills addressData and
 * shows it through showAddressList. Tapping a row returns that region's id and name, together with
 * the unchanged level and flag, under result code 10, and closes the page.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区：列出上级地区下的地区，点选后把级别、编码和名称返回（结果码 10）。
 */
public class AddressActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Row positions in the list index straight into this array, so it must keep the order the
	 * adapter was built from.
	 */
	JSONArray addressData;
	MyBottomView bottomView;
	private ListView listView;
	private int level;
	private boolean addressNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		listView = (ListView) findViewById(R.id.address_list);
		listView.setOnItemClickListener(this);
		bottomView = (MyBottomView) findViewById(R.id.address_bottom);
		// The bottom view's action button gets its own listener, separate from the row clicks
		// handled by this page.
		bottomView.actionButton.setOnClickListener(new AddressClickListener(this));
		Bundle bundle = getIntent().getExtras();
		level = bundle.getInt("level");
		addressNow = bundle.getBoolean("addressNow");
		Map<String, String> map = new HashMap<String, String>();
		map.put("parentid", bundle.getString(""));
		map.put("level", String.valueOf(level));
		Map<String, String> params = new HashMap<String, String>();
		// The server expects the query as a JSON string in the single form field info, for example
		// info={"level":"2",...}.
		params.put("info", JSON.toJSONString(map));
		ApiClient.getInstance(this).request("http://server.example/clientinterface/getRegionList.do", params,
				new AddressQueryCallback(this, this));
	}

	final void showAddressList() {
		List<String> names = new ArrayList<String>();
		// Names are added in array order, so list position N is element N of addressData, which
		// onItemClick relies on.
		for (int i = 0; i < addressData.size(); i++) {
			names.add(addressData.getJSONObject(i).getString("regionname"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject region = addressData.getJSONObject(position);
		Intent data = new Intent();
		data.putExtra("level", level);
		data.putExtra("regionid", region.getString("regionid"));
		data.putExtra("regionname", region.getString("regionname"));
		// Level and addressNow are passed back exactly as received, so the caller gets the context
		// of its own request with the chosen region.
		data.putExtra("addressNow", addressNow);
		setResult(10, data);
		finish();
	}
}
