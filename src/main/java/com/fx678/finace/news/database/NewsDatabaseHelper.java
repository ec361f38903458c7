/*
 * Opens the local news database, which holds one table of news categories and one of saved
 * articles, and seeds the categories when the tables are created.
 */
package com.fx678.finace.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDatabaseHelper extends SQLiteOpenHelper {

	/**数据库版本号 */
	private static final int DATABASE_NEWS_VERSION = 9;
	/**数据库名称 */
	private static final String DATABASE_NEWS_NAME = "newsdb2.db";
	
	
	//状态 1表示需要，0表示不提供。将我们需要的表格要记录下来。
	public NewsDatabaseHelper(Context context) {
		// Raising this version makes onUpgrade drop and rebuild both tables.
		super(context, DATABASE_NEWS_NAME, null, DATABASE_NEWS_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _news_type is UNIQUE, so each category code can appear only once.
		db.execSQL("create table newsconfig (_id integer primary key AUTOINCREMENT, _news_type text not null UNIQUE, _name text not null, _come_from text not null, _ischecked integer, _position integer); ");
		// NewsID is UNIQUE, so saving the same article twice fails with a constraint error.
		db.execSQL("create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, ComeFrom text, FirstColImage text); ");
		try
		{
			// Seeds 17 categories in _position order 1 to 17, all checked except the last; the
			// quoted '1' values are stored as integers because the columns have integer affinity.
			db.execSQL("INSERT INTO newsconfig (_news_type,_name,_come_from,_ischecked,_position) VALUES " +
                    "('FX05','外汇','NEWS_WAI_HUI','1','1'),"
					+ "('FX02','要闻','NEWS_YAO_WEN','1','2'),"
					+ "('FX04','快讯','NEWS_ZHI_BO','1','3'),"
                    + "('FX17','交易','NEWS_TRADEREAD','1','4'),"
					+ "('FX06','黄金','NEWS_JIN_YIN','1','5'),"
					+ "('FX07','原油','NEWS_SHIYOU','1','6'),"
					+ "('FX11','央行','NEWS_YANG_HANG','1','7'),"
					+ "('FX08','商品','NEWS_SHANG_PIN','1','8'),"
					+ "('FX09','股市','NEWS_GU_SHI','1','9'),"
					+ "('FX12','美国','NEWS_MEI_GUO','1','10'),"
					+ "('FX13','中国','NEWS_ZHONG_GUO','1','11'),"
					+ "('FX16','亚太','NEWS_YA_ZHOU','1','12'),"
					+ "('FX14','欧洲','NEWS_OU_ZHOU','1','13'),"
					+ "('FX15','美洲','NEWS_MEI_ZHOU','1','14'),"
					+ "('FX10','债市','NEWS_ZHAI_SHI','1','15'),"
					+ "('FX03','推送','HTMDATA_NEWS_PUSH','1','16'),"
					+ "('FX18','汇声绘色','NEWS_KAN_TU','0','17');"
					);
		}catch(Exception e){
			// A failed seed is only logged, so the tables still exist but newsconfig stays empty.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Saved articles in newskeeped are lost on every upgrade, not only category settings.
			db.execSQL("DROP TABLE IF EXISTS newsconfig");
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}
}
