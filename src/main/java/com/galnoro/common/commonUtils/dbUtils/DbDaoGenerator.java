package com.galnoro.common.commonUtils.dbUtils;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class DbDaoGenerator {
	static final String generatePath = "xxx/src/";
	static final String getGenerateSchemaPath = "com.xxx.xxx.models.gen";

	/**
	 * Run as a plain Java program; it writes the generated classes under generatePath, in package
	 * getGenerateSchemaPath, with schema version 1.
	 */
	public static void main(String args[]) throws Exception {
		Schema schema = new Schema(1, getGenerateSchemaPath );
		addNote(schema);

		new DaoGenerator( ).generateAll(schema, generatePath);
	}

	private static void addNote(Schema schema) {
		Entity note = schema.addEntity("Brand");
		note.addIdProperty();
		note.addStringProperty("brandName").notNull();
		note.addStringProperty("brandId").notNull();
		note.addStringProperty("brandImageUri");
		note.addStringProperty("brandInfos");
		// Keep sections preserve hand-written code between the KEEP markers when the code is
		// generated again.
		note.setHasKeepSections(true);
		note.setSkipGeneration(true);	//skip this entity 
	}

}
