/*
 * Fetches the update descriptor from the app_down_url resource and turns it into an UpdateInfo.
 * fetchUpdateInfo posts an empty form with 8-second connect and read timeouts, picks a language
 * area, and passes the response stream to parseUpdateInfo. The parser pulls out the package URL,
 * the version and the description that best matches the area. A non-200 status or any exception, a
 * malformed version number included, yields null, and the connection manager is shut down in every
 * case.
 */
package hk.com.selsaza.hihou.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.tool.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateInfoProvider {

	/**
	 * 获取新版本信息
	 */
	public static UpdateInfo fetchUpdateInfo(Context context) {

		String updateUrl = context.getString(R.string.app_down_url);
		HttpPost updatePost = new HttpPost(updateUrl);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		HttpParams httpParmas = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParmas, 8000);
		HttpConnectionParams.setConnectionTimeout(httpParmas, 8000);
		HttpClient client = new DefaultHttpClient(httpParmas);

		try {
			updatePost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse response = client.execute(updatePost);

			int responseCode = response.getStatusLine().getStatusCode();

			Logger.logError(UpdateInfoProvider.class.getSimpleName(), "responseCode = " + responseCode);

			if (responseCode == HttpStatus.SC_OK) {

				InputStream input = response.getEntity().getContent();
				
				SharedPreferences preferences = context.getSharedPreferences("config",
						Context.MODE_PRIVATE);
				// A saved language such as zh_TW is cut at the first underscore to zh; when none
				// is saved or the cut part is empty, the device locale's string is cut the same
				// way.
				String language = preferences.getString("language", null);
				String area = null;
				if(null != language){
					area = language.split("_")[0];
				}
				
				if(area == null || area.isEmpty() ){
					String languageDefault = context.getResources().getConfiguration().locale.toString();
					
		
					area = languageDefault.split("_")[0];
				}
				
				return parseUpdateInfo(input,area);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * Parses the update info from the given XML stream.
	 */
	private static UpdateInfo parseUpdateInfo(InputStream input,String area) throws IOException, XmlPullParserException {
		Logger.logError(UpdateInfoProvider.class.getSimpleName(), "area = "  + area);
		
		UpdateInfo info = new UpdateInfo();
		String description_defalult = null ;
		String description = null ;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "utf-8");
		int type = parser.getEventType();
		// 开始循环读取，直到文档结束
		while (XmlPullParser.END_DOCUMENT != type) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("apkurl".equals(parser.getName())) {
					// nextText reads through the end tag, so the loop's next call moves past the
					// element.
					info.applicationUrl = parser.nextText();
				} else if ("version".equals(parser.getName())) {
					info.version = Integer.parseInt(parser.nextText());
				} else if ("description".equals(parser.getName())) {

					// Only the first attribute is compared, whatever its name. A match with area
					// fills description, an attribute-less element fills the fallback, and any
					// other description is skipped; later matches overwrite earlier ones.
					String attributeValue = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
					Logger.logError(UpdateInfoProvider.class.getSimpleName(), "attributeValue = "  + attributeValue);

					if ( area != null &&  area.equals(attributeValue) ) {
						description = parser.nextText();
						Logger.logError(UpdateInfoProvider.class.getSimpleName(), "description.lenth = "  + description.length());

					}else if(attributeValue == null ||attributeValue.isEmpty()) {
						description_defalult = parser.nextText();
					}
				}
				break;
			}
			type = parser.next();
		}
		
		// Literal backslash-n pairs in the text become real line breaks; when neither kind of
		// description is present, info.description is left as UpdateInfo set it.
		if(description == null) {
			if(description_defalult != null) {
				Logger.logError(UpdateInfoProvider.class.getSimpleName(), "defaultDescription = "  + description_defalult.replace("\\n", "\n"));
				info.description = description_defalult.replace("\\n", "\n");
			}
		} else {
			Logger.logError(UpdateInfoProvider.class.getSimpleName(), "description = "  + description);
			info.description = description.replace("\\n", "\n");
		}
		

		return info;
	}

}
