package com.jalsator.wzzyy.newpkg;

/**
 * Server addresses of the new UI and the SpUtils keys their answers are stored under.
 */
public class ApiUrls {
    public static final String welcomeAdUrl = "http://203.0.113.10:8055/api/ad";
    public static final String priceUrl = "http://203.0.113.10:8055/api/prices";
    public static final String modelsUrl = "http://203.0.113.10:8055/api/models";
    public static final String allVoiceUrl = "http://203.0.113.10:8055/api/voices";
    public static final String createOrderUrl = "http://203.0.113.10:8055/api/order";
    public static final String musicUrl = "http://203.0.113.10:8054/Music/silence.mp3";

    public static final String firstInKey = "firstIn";
    public static final String wordPriceKey = "wordPrice";
    public static final String ringPriceKey = "ringPrice";
    public static final String modelsInfoKey = "modelsInfo";
}
