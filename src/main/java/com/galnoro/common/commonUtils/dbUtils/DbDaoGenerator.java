package com.galnoro.common.commonUtils.dbUtils;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class DbDaoGenerator {
	static final String generatePath = "xxx/src/";
	static final String generatePackage = "com.xxx.xxx.models.gen";

	/**
	 * Run as a plain Java program; it writes the generated classes under generatePath, in package
	 * generatePackage, with schema version 1.
	 */
	public static void main(String args[]) throws Exception {
		Schema schema = new Schema(1, generatePackage );
		addBrand(schema);

		new DaoGenerator( ).generateAll(schema, generatePath);
	}

	private static void addBrand(Schema schema) {
		Entity brand = schema.addEntity("Brand");
		brand.addIdProperty();
		brand.addStringProperty("brandName").notNull();
		brand.addStringProperty("brandId").notNull();
		brand.addStringProperty("brandImageUri");
		brand.addStringProperty("brandInfos");
		// Keep sections preserve hand-written code between the KEEP markers when the code is
		// generated again.
		brand.setHasKeepSections(true);
		brand.setSkipGeneration(true);	//skip this entity 
	}

}
