/*
 * Keeps one shared Gson, set up with custom deserializers for Media, Item and BaseFeatureItem and
 * with the date format from MapperKt.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class Mapper {
	public static final Mapper INSTANCE = new Mapper();

	public static Gson getGson() {
		return gson;
	}

	/**
	 * Built once when the class loads, and each later getGson call returns this same instance.
	 */
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Media.class, new MediaDeserializer())
			.registerTypeAdapter(Item.class,  new ItemDeserializer())
			.registerTypeAdapter(BaseFeatureItem.class, new BaseFeatureItemDeserializer())
			.setDateFormat(MapperKt.PageDateFormat)
			.create();

	private Mapper() {}
}
