/*
 * Describes three tables in a greenDAO schema of version 1 under package com.cyvetor.api.sqlite,
 * then has DaoGenerator write their entity and DAO classes into ./src-gen, a path taken relative
 * to the working directory.
 */
package com.cyvetor.api.sqlite;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * 根据表结构配置生成Dao文件
 */
public class ModelBuild {

	public static void main(String[] args) throws Exception {
		// 一：表数据结构配置
		Schema schema = new Schema(1, "com.cyvetor.api.sqlite");
		// 二：添加表
		addMyFavorites(schema);
		addMyViewHistory(schema);
		addMySearchHistory(schema);
		// 组装
		new DaoGenerator().generateAll(schema, "./src-gen");
	}

	private static void addMyFavorites(Schema schema) {
		Entity entity = schema.addEntity("MyFavorites");
		entity.addStringProperty("dataId").primaryKey();
		entity.addStringProperty("content").notNull();
		entity.addLongProperty("createtime");
	}

	private static void addMyViewHistory(Schema schema) {
		Entity entity = schema.addEntity("MyViewHistory");
		entity.addStringProperty("dataId").primaryKey();
		entity.addStringProperty("content").notNull();
		entity.addLongProperty("lasttime");
	}

	private static void addMySearchHistory(Schema schema) {
		Entity entity = schema.addEntity("MySearchHistory");
		// The keyword itself is the key, so saving the same search again replaces its row instead
		// of adding one.
		entity.addStringProperty("keyword").primaryKey();
		entity.addLongProperty("lasttime");
	}
}
