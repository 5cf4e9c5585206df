package com.elrevio.util;

public final class DistAngle
{
	// Table of cosines for integer degrees 0 to 90.

	static final double cosineTable[] = {
		1.0,	0.99984769516,	0.99939082702,	0.99862953475,	0.99756405026,	0.99619469809,
		0.99452189537,	0.99254615164,	0.99026806874,	0.9876883406,	0.98480775301,	0.98162718345,
		0.97814760073,	0.97437006479,	0.97029572628,	0.96592582629,	0.96126169594,	0.95630475596,
		0.9510565163,	0.9455185756,	0.93969262079,	0.9335804265,	0.92718385457,	0.92050485345,
		0.91354545764,	0.90630778704,	0.8987940463,	0.89100652419,	0.88294759286,	0.87461970714,
		0.86602540378,	0.8571673007,	0.84804809616,	0.83867056795,	0.82903757256,	0.81915204429,
		0.80901699437,	0.79863551005,	0.78801075361,	0.77714596146,	0.76604444312,	0.75470958022,
		0.74314482548,	0.73135370162,	0.71933980034,	0.70710678119,	0.69465837046,	0.68199836006,
		0.66913060636,	0.65605902899,	0.64278760969,	0.62932039105,	0.61566147533,	0.60181502315,
		0.58778525229,	0.57357643635,	0.55919290347,	0.54463903502,	0.52991926423,	0.51503807491,
		0.5,	0.48480962025,	0.46947156279,	0.45399049974,	0.43837114679,	0.42261826174,
		0.40673664308,	0.39073112849,	0.37460659342,	0.35836794955,	0.34202014333,	0.32556815446,
		0.30901699437,	0.29237170472,	0.27563735582,	0.2588190451,	0.2419218956,	0.22495105434,
		0.20791169082,	0.19080899538,	0.17364817767,	0.15643446504,	0.13917310096,	0.12186934341,
		0.10452846327,	0.08715574275,	0.06975647374,	0.05233595624,	0.0348994967,	0.01745240644,
		0.0
	};

	// Haversine table for integer degrees 0 to 180, followed by a trailing 0.0 entry.

	static final double haversineTable[] = {
		0.0,0.00007615242,0.00030458649,0.00068523262,0.00121797487,0.00190265095,0.00273905232,0.00372692418,
		0.00486596563,0.0061558297,0.00759612349,0.00918640828,0.01092619963,0.01281496761,0.01485213686,0.01703708686,
		0.01936915203,0.02184762202,0.02447174185,0.0272407122,0.03015368961,0.03320978675,0.03640807272,0.03974757327,
		0.04322727118,0.04684610648,0.05060297685,0.05449673791,0.05852620357,0.06269014643,0.06698729811,0.07141634965,
		0.07597595192,0.08066471603,0.08548121372,0.09042397786,0.09549150281,0.10068224498,0.1059946232,0.11142701927,
		0.11697777844,0.12264520989,0.12842758726,0.13432314919,0.14033009983,0.14644660941,0.15267081477,0.15900081997,
		0.16543469682,0.1719704855,0.17860619516,0.18533980448,0.19216926234,0.19909248842,0.20610737385,0.21321178182,
		0.22040354826,0.22768048249,0.23504036788,0.24248096254,0.25,0.25759518988,0.26526421861,0.27300475013,0.28081442661,
		0.28869086913,0.29663167846,0.30463443576,0.31269670329,0.32081602523,0.32898992834,0.33721592277,0.34549150281,
		0.35381414764,0.36218132209,0.37059047745,0.3790390522,0.38752447283,0.39604415459,0.40459550231,0.41317591117,
		0.42178276748,0.43041344952,0.4390653283,0.44773576837,0.45642212863,0.46512176313,0.47383202188,0.48255025165,
		0.49127379678,0.5,0.50872620322,0.51744974835,0.52616797812,0.53487823687,0.54357787137,0.55226423163,0.5609346717,
		0.56958655048,0.57821723252,0.58682408883,0.59540449769,0.60395584541,0.61247552717,0.6209609478,0.62940952255,
		0.63781867791,0.64618585236,0.65450849719,0.66278407723,0.67101007166,0.67918397477,0.68730329671,0.69536556424,
		0.70336832154,0.71130913087,0.71918557339,0.72699524987,0.73473578139,0.74240481012,0.75,0.75751903746,
		0.76495963212,0.77231951751,0.77959645174,0.78678821818,0.79389262615,0.80090751158,0.80783073766,0.81466019552,
		0.82139380484,0.8280295145,0.83456530318,0.84099918003,0.84732918523,0.85355339059,0.85966990017,0.86567685081,
		0.87157241274,0.87735479011,0.88302222156,0.88857298073,0.8940053768,0.89931775502,0.90450849719,0.90957602214,
		0.91451878628,0.91933528397,0.92402404808,0.92858365035,0.93301270189,0.93730985357,0.94147379643,0.94550326209,
		0.94939702315,0.95315389352,0.95677272882,0.96025242673,0.96359192728,0.96679021325,0.96984631039,0.9727592878,
		0.97552825815,0.97815237798,0.98063084797,0.98296291314,0.98514786314,0.98718503239,0.98907380037,0.99081359172,
		0.99240387651,0.9938441703,0.99513403437,0.99627307582,0.99726094768,0.99809734905,0.99878202513,0.99931476738,
		0.99969541351,0.99992384758,1.0,0.0
	};
	
	//==================================================================================================
	//-- Return the cosine, given angles in degrees from 0 to +90.
	//-- This is a quick table lookup and linear interpolation.
	//-- @param in_degrees : double
	//-- @return double: cosine
	//==================================================================================================
	static double fCosine(double in_degrees)
	{
		// Angles below zero are mirrored, because cosine is even. Anything at or above 90 returns
		// 0, never a negative cosine.
		double frac;
		int iDegrees;

		if (in_degrees < 0.0) in_degrees = -in_degrees;
		iDegrees = (int) in_degrees;
		// the table ends at 90 degrees, so there is nothing to interpolate towards
		if (iDegrees >= 90) return cosineTable[90];
		// Worked example: 45.5 gives 0.70711 + (0.69466 - 0.70711) * 0.5, which is about 0.70088.
		frac = in_degrees - iDegrees;
		return cosineTable[iDegrees] + (cosineTable[iDegrees+1] - cosineTable[iDegrees]) * frac;
	}

	//---------------------------------------------------------------------------------------------------
	//-- Return the Haversine (like sine squared), given angles in degrees
	//-- (angle)->(haversine) takes (degrees)->(0.0 to 1.0)
	//-- Uses a table and linear interpolation; angles above 180 degrees are folded back.
	//---------------------------------------------------------------------------------------------------
	static double fHaversine(double in_degrees)
	{
		// The table holds (1 - cos d) / 2 for d = 0..180, which rises from 0 to 1.
		double frac;
		int iDegree;

		if (in_degrees < 0.0) in_degrees = -in_degrees;
		iDegree = (int) in_degrees;
		frac = in_degrees - iDegree;
		// Longitude differences can reach 360. The fold uses hav(x) = hav(360 - x) to bring the
		// index back into 0..180. Inputs above 360 would give a negative index and throw.
		if (in_degrees > 180.0)
		{
			in_degrees = 360.0 - in_degrees;
			iDegree = (int) in_degrees;
			frac = in_degrees - (double) iDegree;
		}
		return haversineTable[iDegree] + (haversineTable[iDegree+1] - haversineTable[iDegree]) * frac;
	}

	//---------------------------------------------------------------------------------------------------
	//-- Return the inverse Haversine, return value in degrees
	//-- (haversine 0 to +1.0)->(angle)->(degrees 0 to 180)
	//-- Returns 0 for values outside 0 to 1.
	//---------------------------------------------------------------------------------------------------
	static double fArcHaversine(double in_h)
	{
		// Anything outside 0..1 returns 0, so 0 means either a zero distance or an out-of-range
		// input.
		if (in_h < 0.0 || in_h > 1.0)
			return 0.0;

		// binary search of haversineTable
		int lower = 0;
		// The loop keeps table[lower] <= in_h < table[upper]. The midpoint is always below upper,
		// so lower stays at most 179 and lower+1 is always a valid index.
		int upper = 180;
		while (upper - lower > 1)
		{
			int midp = (lower + upper) / 2;
			double test = haversineTable[midp];
			if (test > in_h)
				upper = midp;
			else if (test < in_h)
				lower = midp;
			else
			{
				// On an exact hit both bounds meet and the loop ends with frac 0. For example,
				// 0.25 is entry 60, which gives exactly 60 degrees.
				lower = upper = midp;
			}
		}

		double lesser = haversineTable[lower];
		double greater = haversineTable[lower+1];
		// For in_h = 1.0, lower ends at 179 and frac is 1, which gives 180.
		double frac = (in_h - lesser) / (greater - lesser);
		return lower + frac;
	}

	//---------------------------------------------------------------------------------------------------
	//-- Spherical angular distance in degrees between two points, using the Haversine formula:
	//-- a = Haversine(difference of latitudes) + cos(lat1) * cos(lat2) * Haversine(difference of longitudes)
	//-- distangle = inverse Haversine(a)
	//-- Pass the latitudes and longitudes of the two points.
	//-- Returns 180 degrees to indicate that an invalid coordinate was passed.
	//---------------------------------------------------------------------------------------------------
	public static float distangleFunc(float in_lat1, float in_long1, float in_lat2, float in_long2)
	{
		// Invalid input returns 180, the largest possible angular distance, so bad points come out
		// farthest away.
		if (in_lat1 < -90.0 || in_lat1 > 90.0 ||
			in_lat2 < -90.0 || in_lat2 > 90.0 ||
			in_long1 < -180.0 || in_long1 > 180.0 ||
			in_long2 < -180.0 || in_long2 > 180.0)
		return 180.0f;	// invalid coordinates were passed

		double haverlatdiff = fHaversine(in_lat1 - in_lat2);
		// Latitudes are already checked to lie within ±90, which is the range fCosine covers.
		double haverlongdiff = fCosine(in_lat1) * fCosine(in_lat2) * fHaversine(in_long1 - in_long2);

   		// Note : only take the inverse once all the Haversines have been added

		double a = haverlatdiff + haverlongdiff;
		// The result is in degrees of arc (0 to 180), not a ground distance.
		return (float) fArcHaversine(a);
	}

	//---------------------------------------------------------------------------------------------------
	//-- This returns the distance squared in degrees, with the longitude difference scaled by the
	//-- cosine of the average latitude.
	//-- Returns 32400 for invalid or missing coordinates.
	//---------------------------------------------------------------------------------------------------
	public static float impreciseDistangleFunc(double in_lat1, double in_long1, double in_lat2, double in_long2)
	{
		// 32400 is 180 squared, the squared form of the 180 degrees used for invalid input by
		// distangleFunc.
		if (in_lat1 < -90.0 || in_lat1 > 90.0 ||
			in_lat2 < -90.0 || in_lat2 > 90.0 ||
			in_long1 < -180.0 || in_long1 > 180.0 ||
			in_long2 < -180.0 || in_long2 > 180.0)
			return 32400.0f;

		// This is a flat-earth approximation. It is good for comparing or ranking nearby points;
		// take the square root to get degrees.
		double cosine_average_lat = fCosine((in_lat1 + in_lat2) / 2);
		double delta_lat_squared = (in_lat1 - in_lat2) * (in_lat1 - in_lat2);
		// Holds the scaled longitude difference until the next line squares it. Worked example:
		// (0,0) to (3,4) gives a cosine of about 0.99966 at 1.5 degrees, so the result is 9 +
		// 15.99, about 24.99.
		double delta_long_squared = cosine_average_lat * (in_long1 - in_long2);
		delta_long_squared *= delta_long_squared;

		return (float) (delta_lat_squared + delta_long_squared);
	}
}
