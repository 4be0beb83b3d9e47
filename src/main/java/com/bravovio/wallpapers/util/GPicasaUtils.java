/*
 * Downloads images and keyword search results over HTTP, and builds the album list from a
 * string-array resource. getPhotosByKeyword streams a paged XML feed through a SAX handler into
 * GPhoto objects, and getGAlbums splits resource entries into GAlbum objects. The methods share no
 * state, and the two network methods block the calling thread.
 */
package com.bravovio.wallpapers.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrovel.wps.hdgirls.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GPicasaUtils {
	
	/**
	 * Buffers the whole response body before decoding, and returns null when the request fails or
	 * the bytes don't decode as an image.
	 */
	public static Bitmap returnBitMap(String url) {
		Bitmap bitmap=null; 
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			BufferedHttpEntity bufHttpEntity =new BufferedHttpEntity(response.getEntity());            
			InputStream is = bufHttpEntity.getContent();
			bitmap  = BitmapFactory.decodeStream(is);
		} catch (Exception e) {      
		}      
		return bitmap;  
	}
	
	// 获取搜索的关键字图片列表
	public static ArrayList<GPhoto> getPhotosByKeyword(String keyword, int startIndex) {
		
		ArrayList<GPhoto> listPhotos=new ArrayList<GPhoto>();
		try {
			// Results come in pages of at most 64 entries, and the caller moves through pages by
			// changing startIndex.
			URL feedUrl = new URL("https://picasaweb.google.com/data/feed/api/all?q="+URLEncoder.encode(keyword)+"&max-results=64&start-index="+startIndex);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader(); 
			// The handler gets the keyword's hashCode as a decimal string, the same form that
			// getAllPhotosByAlbum matches against ALBUMID.
			GPhotoHandler eph = new GPhotoHandler(keyword.hashCode()+"");
			xr.setContentHandler(eph);
			URLConnection urlCn = feedUrl.openConnection();
			// Only the connect step has a 30-second limit; no read timeout is set here.
			urlCn.setConnectTimeout(30000);
			InputSource is = new InputSource(new InputStreamReader(urlCn.getInputStream(), "utf-8")); 
			xr.parse(is);
			listPhotos=eph.getPhotos();
		} catch (Exception e) {
			listPhotos = null;
		}
		// Any network or parse failure returns null, and a feed with no entries an empty list.
		return listPhotos;
		
	}
	
	//获取相册
	public static ArrayList<GAlbum> getGAlbums(Context mContext){
		ArrayList<GAlbum> categoryList = new ArrayList<GAlbum>();
		String[] albums=mContext.getResources().getStringArray(R.array.albums);
		for (String s:albums){
			// Each entry reads as uID::albumName::count. An entry with fewer than three parts
			// throws out of the whole method, and any extra parts are ignored.
			String[] info=s.split("::");
			GAlbum currentAlbum = new GAlbum();
			currentAlbum.uID=info[0];
			currentAlbum.albumName=info[1];
			currentAlbum.count=info[2];
			categoryList.add(currentAlbum);
		}
		return categoryList;  
	 }

}
