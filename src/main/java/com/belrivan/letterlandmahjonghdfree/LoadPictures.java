/*
 * Static tables of tile image base names for three puzzle modes. The upper and lower tables each
 * hold 42 names in the same order: 8 non-letter tiles, 26 letters and 8 numbers. The same index
 * therefore names the matching tile in either table. The mixed table has 68 names, pairing each
 * letter's _p and _m forms.
 */
package com.belrivan.letterlandmahjonghdfree;

/**
 * Holds only public static arrays, which callers read directly.
 */
public class LoadPictures {
/**
 * Indexes 0–7 are non-letter tiles, 8 is "a_p", 33 is "z_p", and 34–41 hold "1" to "8".
 */
public static String[] all_upper_picture_names = {
		//non-letter tiles
	     "pyramid_blue","pyramid_green","pyramid_red","pyramid_yellow", "cube_blue","cube_green","cube_red","cube_yellow",
	     
	     "a_p","b_p","c_p","d_p","e_p","f_p","g_p","h_p","i_p","j_p","k_p","l_p","m_p","n_p","o_p","p_p","q_p",
	     "r_p","s_p","t_p","u_p","v_p","w_p","x_p","y_p","z_p",
	     
	     //numbers
	     "1","2","3","4","5","6","7","8"
	     };

	 //provide matching numbered file names for lower case puzzle
	public static String[] all_lower_picture_names = {
		//non-letter tiles
	     "pyramid_blue","pyramid_green","pyramid_red","pyramid_yellow", "cube_blue","cube_green","cube_red","cube_yellow",
	     
	     "a_m","b_m","c_m","d_m","e_m","f_m","g_m","h_m","i_m","j_m","k_m","l_m","m_m","n_m","o_m","p_m","q_m",
	     "r_m","s_m","t_m","u_m","v_m","w_m","x_m","y_m","z_m",
	     
	     //numbers
	     "1","2","3","4","5","6","7","8"
	     };
	 
	//provide matching numbered file names for mixed case puzzle
	public static String[] mixed_case_picture_names = {
		//non-letter tiles
	     "pyramid_blue","pyramid_green","pyramid_red","pyramid_yellow", "cube_blue","cube_green","cube_red","cube_yellow",
	     
	     "a_p","a_m","b_p","b_m","c_p","c_m","d_p","d_m","e_p","e_m","f_p","f_m",
	     "g_p","g_m","h_p","h_m","i_p","i_m","j_p","j_m","k_p","k_m","l_p","l_m",
	     "m_p","m_m","n_p","n_m","o_p","o_m","p_p","p_m","q_p","q_m","r_p","r_m",
	     "s_p","s_m","t_p","t_m","u_p","u_m","v_p","v_m","w_p","w_m","x_p","x_m","y_p","y_m","z_p","z_m",
	     
	     //numbers
	     "1","2","3","4","5","6","7","8"
	     };
}
