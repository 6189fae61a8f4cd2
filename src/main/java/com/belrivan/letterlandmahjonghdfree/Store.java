/*
 * Store identifiers 0 to 6 plus app-wide settings: CurrentStore picks one, defaulting to GOOGLE,
 * and three flags default to true.
 */
package com.belrivan.letterlandmahjonghdfree;

class Store
{
	public static final int GOOGLE = 0;
	public static final int AMAZON = 1;
	public static final int SYNAPSY = 2;
	public static final int BARNESNOBLE = 3;
	public static final int SAMSUNG = 4;
	public static final int M2CAN = 5;
	public static final int WILDTAGENT = 6;

	public static int CurrentStore = GOOGLE;
	public static boolean btnMoreESGames = true;
	public static boolean btnTwitter = true;
	public static boolean btnFacebook = true;

}
