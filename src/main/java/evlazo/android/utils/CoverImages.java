/*
 * Picks cover art for a music category. createLoader wraps a CoverLoader future, and genreImageFor
 * maps a category label to one of two bundled asset names. The static random field is shared with
 * CoverLoader, which draws from it directly.
 */
package evlazo.android.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;

import java.util.Map;
import java.util.Random;

import evlazo.core.models.Category;
import evlazo.core.async.BaseFuture;

public class CoverImages {
	
	/**
	 * genreImageFor replaces this generator with a new instance on each call, and CoverLoader
	 * reads the field for its own random index.
	 */
	static Random random;
	static {
		if(random == null){
			random = new Random();
		}
	}

	/**
	 * Once run, the returned future decodes a cover bitmap, stores it in cache under the category
	 * and returns it.
	 */
	public static BaseFuture createLoader(Category g, AssetManager m, Map cache) {
		return new CoverLoader(g, m, cache);
	}
	
	@SuppressLint("DefaultLocale")
	static String genreImageFor(Category c){
		random = new Random();
		String label = c.getLabel().toLowerCase();
		
		if(label.equals("top hits"))
			return new String[] { "top_hits_1.jpg", "top_hits_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("acoustic"))
			return new String[] { "acoustic_1.jpg", "acoustic_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("ambient"))
			return new String[] { "ambient_1.jpg", "ambient_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("blues"))
			return new String[] { "blues_1.jpg", "blues_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("classical"))
			return new String[] { "classical_1.jpg", "classical_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("country"))
			return new String[] { "country_1.jpg", "country_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("dubstep"))
			return new String[] { "dubstep_1.jpg", "dubstep_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("electronic"))
			return new String[] { "electronic_1.jpg", "electronic_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("emo"))
			return new String[] { "emo_1.jpg", "emo_2.jpg" }[random.nextInt(2)];
		if (label.equals("folk"))
			return new String[] { "folk_1.jpg", "folk_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("hardcore"))
			return new String[] { "hardcore_1.jpg", "hardcore_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("hip hop"))
			return new String[] { "hip_hop_1.jpg", "hip_hop_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("house"))
			return new String[] { "house_1.jpg", "house_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("indie"))
			return new String[] { "indie_1.jpg", "indie_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("jazz"))
			return new String[] { "jazz_1.jpg", "jazz_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("latin"))
			return new String[] { "latin_1.jpg", "latin_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("metal"))
			return new String[] { "metal_1.jpg", "metal_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("pop"))
			return new String[] { "pop_1.jpg", "pop_2.jpg" }[random.nextInt(2)];
		if (label.equals("pop punk"))
			return new String[] { "pop_punk_1.jpg", "pop_punk_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("punk"))
			return new String[] { "punk_1.jpg", "punk_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("reggae"))
			return new String[] { "reggae_1.jpg", "reggae_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("rnb"))
			return new String[] { "rnb_1.jpg", "rnb_2.jpg" }[random.nextInt(2)];
		if (label.equals("rock"))
			return new String[] { "rock_1.jpg", "rock_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("soul"))
			return new String[] { "soul_2.jpg", "soul_1.jpg" }[random
					.nextInt(2)];
		if (label.equals("world"))
			return new String[] { "world_1.jpg", "world_2.jpg" }[random
					.nextInt(2)];
		// Decade labels map to asset names that start with an underscore, for example "60s" gives
		// "_60s_1.jpg" or "_60s_2.jpg".
		if (label.equals("60s"))
			return new String[] { "_60s_1.jpg", "_60s_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("70s"))
			return new String[] { "_70s_1.jpg", "_70s_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("80s"))
			return new String[] { "_80s_1.jpg", "_80s_2.jpg" }[random
					.nextInt(2)];
		if (label.equals("90s"))
			return new String[] { "_90s_1.jpg", "_90s_2.jpg" }[random
					.nextInt(2)];
		
		// Any label not matched above, including an empty one, falls back to one of the two
		// generic images.
		return new String[] { "generic_1.jpg", "generic_2.jpg" }[random.nextInt(2)];
	}
	
}
