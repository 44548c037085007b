/*
 * Holds a fixed catalogue of reference ellipsoids and named geodetic datums and answers lookups
 * into it. A private map pairs each EllipsoidId with a Pair of semi-major axis a in metres and
 * flattening f. A private list holds GeodeticDatum entries, each built from a display name, one of
 * those EllipsoidId values and three numeric values that the list's comment calls conversion
 * parameters. Callers either fetch a datum by its exact name, fetch the whole list, or fetch an
 * ellipsoid's (a, f) by id. Nothing is ever written after construction, so no call order is
 * required.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.bean.EllipsoidId
import com.valledor.rtksurvey.bean.GeodeticDatum

/**
 * As a Kotlin object this is a single shared instance, and both tables are built once, on first
 * access to the object. Every EllipsoidId used in the datum list also has a key in the ellipsoid
 * map, so passing a datum's ellipsoid id to getEllipsoidParameters does not yield null for any
 * shown entry; keep this true when adding datums. Some entries deliberately share values: RF and
 * G2 have the same a and f, AN and SA are identical, and TOY-A and TOY-M carry the same three
 * numbers.
 */
object GeodeticDatumManager {
    // 椭球参数映射表
    private val ellipsoids = mapOf(
        EllipsoidId.AA to Pair(6377563.396, 0.0033408506414970775),
        EllipsoidId.AM to Pair(6377340.189, 0.0033408506414970775),
        EllipsoidId.AN to Pair(6378160.0, 0.003352891869237217),
        EllipsoidId.BN to Pair(6377483.865, 0.003342773182174806),
        EllipsoidId.BR to Pair(6377397.155, 0.003342773182174806),
        EllipsoidId.CC to Pair(6378206.4, 0.0033900753040885176),
        EllipsoidId.CD to Pair(6378249.145, 0.003407561378699334),
        EllipsoidId.EA to Pair(6377276.345, 0.003324449296662885),
        EllipsoidId.EB to Pair(6377298.556, 0.003324449296662885),
        EllipsoidId.EC to Pair(6377301.243, 0.003324449296662885),
        EllipsoidId.ED to Pair(6377295.664, 0.003324449296662885),
        EllipsoidId.EE to Pair(6377304.063, 0.003324449296662885),
        EllipsoidId.EF to Pair(6377309.613, 0.003324449296662885),
        EllipsoidId.FA to Pair(6378155.0, 0.003352329869259135),
        EllipsoidId.HE to Pair(6378200.0, 0.003352329869259135),
        EllipsoidId.HO to Pair(6378270.0, 0.003367003367003367),
        EllipsoidId.ID to Pair(6378160.0, 0.003352925595228116),
        EllipsoidId.IN to Pair(6378388.0, 0.003367003367003367),
        EllipsoidId.KA to Pair(6378245.0, 0.003352329869259135),
        EllipsoidId.RF to Pair(6378137.0, 0.003352810681182319),
        EllipsoidId.SA to Pair(6378160.0, 0.003352891869237217),
        EllipsoidId.WD to Pair(6378135.0, 0.003352779454167505),
        EllipsoidId.WC to Pair(6378140.0, 0.0033528131778969143),
        EllipsoidId.WE to Pair(6378137.0, 0.0033528106647474805),
        EllipsoidId.G2 to Pair(6378137.0, 0.003352810681182319) // CGCS2000
    )

    // 基准面及其转换参数
    private val datums = listOf(
        GeodeticDatum("Beijing54", EllipsoidId.KA, 0.0, 0.0, 0.0),
        GeodeticDatum("Xian80", EllipsoidId.WC, 0.0, 0.0, 0.0),
        GeodeticDatum("CGCS2000", EllipsoidId.G2, 0.0, 0.0, 0.0),
        GeodeticDatum("User54", EllipsoidId.KA, 0.0, 0.0, 0.0),
        GeodeticDatum("User80", EllipsoidId.WC, 0.0, 0.0, 0.0),
        GeodeticDatum("User2000", EllipsoidId.G2, 0.0, 0.0, 0.0),
        GeodeticDatum("WGS84", EllipsoidId.WE, 0.0, 0.0, 0.0),
        GeodeticDatum("WGS72", EllipsoidId.WD, 0.0, 0.0, 0.0),
        GeodeticDatum("ADI-M ADINDAN, Mean", EllipsoidId.CD, -166.0, -15.0, 204.0),
        GeodeticDatum("ADI-A ADINDAN, Ethiopia", EllipsoidId.CD, -165.0, -11.0, 206.0),
        GeodeticDatum("ADI-B ADINDAN, Sudan", EllipsoidId.CD, -161.0, -14.0, 205.0),
        GeodeticDatum("ADI-C ADINDAN, Mali", EllipsoidId.CD, -123.0, -20.0, 220.0),
        GeodeticDatum("ADI-D ADINDAN, Senegal", EllipsoidId.CD, -128.0, -18.0, 224.0),
        GeodeticDatum("ADI-E ADINDAN, Burkina Faso", EllipsoidId.CD, -118.0, -14.0, 218.0),
        GeodeticDatum("ADI-F ADINDAN, Cameroon", EllipsoidId.CD, -134.0, -2.0, 210.0),
        GeodeticDatum("AFG AFGOOYE, Somalia", EllipsoidId.KA, -43.0, -163.0, 45.0),
        GeodeticDatum("AIA ANTIGUA ISLAND ASTRO 1943", EllipsoidId.CD, -270.0, 13.0, 62.0),
        GeodeticDatum("AIN-A AIN EL ABD 1970, Bahrain", EllipsoidId.IN, -150.0, -250.0, -1.0),
        GeodeticDatum("AIN-B AIN EL ABD 1970, Saudi Arabia", EllipsoidId.IN, -143.0, -236.0, 7.0),
        GeodeticDatum("AMA AMERICAN SAMOA 1962", EllipsoidId.CC, -115.0, 118.0, 426.0),
        GeodeticDatum("ANO ANNA 1 ASTRO 1965, Cocos Is.", EllipsoidId.AN, -491.0, -22.0, 435.0),
        GeodeticDatum("ARF-M ARC 1950, Mean", EllipsoidId.CD, -143.0, -90.0, -294.0),
        GeodeticDatum("ARF-A ARC 1950, Botswana", EllipsoidId.CD, -138.0, -105.0, -289.0),
        GeodeticDatum("ARF-B ARC 1950, Lesotho", EllipsoidId.CD, -125.0, -108.0, -295.0),
        GeodeticDatum("ARF-C ARC 1950, Malawi", EllipsoidId.CD, -161.0, -73.0, -317.0),
        GeodeticDatum("ARF-D ARC 1950, Swaziland", EllipsoidId.CD, -134.0, -105.0, -295.0),
        GeodeticDatum("ARF-E ARC 1950, Zaire", EllipsoidId.CD, -169.0, -19.0, -278.0),
        GeodeticDatum("ARF-F ARC 1950, Zambia", EllipsoidId.CD, -147.0, -74.0, -283.0),
        GeodeticDatum("ARF-G ARC 1950, Zimbabwe", EllipsoidId.CD, -142.0, -96.0, -293.0),
        GeodeticDatum("ARF-H ARC 1950, Burundi", EllipsoidId.CD, -153.0, -5.0, -292.0),
        GeodeticDatum("ARS-M ARC 1960, Kenya & Tanzania", EllipsoidId.CD, -160.0, -6.0, -302.0),
        GeodeticDatum("ARS-A ARC 1960, Kenya", EllipsoidId.CD, -157.0, -2.0, -299.0),
        GeodeticDatum("ARS-B ARC 1960, Tanzania", EllipsoidId.CD, -175.0, -23.0, -303.0),
        GeodeticDatum("ASC ASCENSION ISLAND 1958", EllipsoidId.IN, -205.0, 107.0, 53.0),
        GeodeticDatum("ASM MONTSERRAT ISLAND ASTRO 1958", EllipsoidId.CD, 174.0, 359.0, 365.0),
        GeodeticDatum("ASQ ASTRO STATION 1952, Marcus Is.", EllipsoidId.IN, 124.0, -234.0, -25.0),
        GeodeticDatum("ATF ASTRO BEACON E 1945, Iwo Jima", EllipsoidId.IN, 145.0, 75.0, -272.0),
        GeodeticDatum("AUA AUSTRALIAN GEODETIC 1966", EllipsoidId.AN, -133.0, -48.0, 148.0),
        GeodeticDatum("AUG AUSTRALIAN GEODETIC 1984", EllipsoidId.AN, -134.0, -48.0, 149.0),
        GeodeticDatum("BAT DJAKARTA, INDONESIA", EllipsoidId.BR, -377.0, 681.0, -50.0),
        GeodeticDatum("BID BISSAU, Guinea-Bissau", EllipsoidId.IN, -173.0, 253.0, 27.0),
        GeodeticDatum("BER BERMUDA 1957, Bermuda Islands", EllipsoidId.CC, -73.0, 213.0, 296.0),
        GeodeticDatum("BOO BOGOTA OBSERVATORY, Colombia", EllipsoidId.IN, 307.0, 304.0, -318.0),
        GeodeticDatum("BUR BUKIT RIMPAH, Banka & Belitung", EllipsoidId.BR, -384.0, 664.0, -48.0),
        GeodeticDatum("CAC CAPE CANAVERAL, Fla & Bahamas", EllipsoidId.CC, -2.0, 151.0, 181.0),
        GeodeticDatum("CAI CAMPO INCHAUSPE 1969, Arg.", EllipsoidId.IN, -148.0, 136.0, 90.0),
        GeodeticDatum("CAO CANTON ASTRO 1966, Phoenix Is.", EllipsoidId.IN, 298.0, -304.0, -375.0),
        GeodeticDatum("CAP CAPE, South Africa", EllipsoidId.CD, -136.0, -108.0, -292.0),
        GeodeticDatum("CAZ CAMP AREA ASTRO, Camp McMurdo", EllipsoidId.IN, -104.0, -129.0, 239.0),
        GeodeticDatum("CCD S-JTSK, Czech Republic", EllipsoidId.BR, 589.0, 76.0, 480.0),
        GeodeticDatum("CGE CARTHAGE, Tunisia", EllipsoidId.CD, -263.0, 6.0, 431.0),
        GeodeticDatum("CHI CHATHAM ISLAND ASTRO 1971, NZ", EllipsoidId.IN, 175.0, -38.0, 113.0),
        GeodeticDatum("CHU CHUA ASTRO, Paraguay", EllipsoidId.IN, -134.0, 229.0, -29.0),
        GeodeticDatum("COA CORREGO ALEGRE, Brazil", EllipsoidId.IN, -206.0, 172.0, -6.0),
        GeodeticDatum("DAL DABOLA, Guinea", EllipsoidId.CD, -83.0, 37.0, 124.0),
        GeodeticDatum("DID DECEPTION ISLAND", EllipsoidId.CD, 260.0, 12.0, -147.0),
        GeodeticDatum("DOB GUX 1 ASTRO, Guadalcanal Is.", EllipsoidId.IN, 252.0, -209.0, -751.0),
        GeodeticDatum("EAS EASTER ISLAND 1967", EllipsoidId.IN, 211.0, 147.0, 111.0),
        GeodeticDatum("ENW WAKE-ENIWETOK 1960", EllipsoidId.HO, 102.0, 52.0, -38.0),
        GeodeticDatum("EST ESTONIA, 1937", EllipsoidId.BR, 374.0, 150.0, 588.0),
        GeodeticDatum("EUR-M EUROPEAN 1950, Mean (3 Param)", EllipsoidId.IN, -87.0, -98.0, -121.0),
        GeodeticDatum("EUR-A EUROPEAN 1950, Western Europe", EllipsoidId.IN, -87.0, -96.0, -120.0),
        GeodeticDatum("EUR-B EUROPEAN 1950, Greece", EllipsoidId.IN, -84.0, -95.0, -130.0),
        GeodeticDatum("EUR-C EUROPEAN 1950, Norway & Finland", EllipsoidId.IN, -87.0, -95.0, -120.0),
        GeodeticDatum("EUR-D EUROPEAN 1950, Portugal & Spain", EllipsoidId.IN, -84.0, -107.0, -120.0),
        GeodeticDatum("EUR-E EUROPEAN 1950, Cyprus", EllipsoidId.IN, -104.0, -101.0, -140.0),
        GeodeticDatum("EUR-F EUROPEAN 1950, Egypt", EllipsoidId.IN, -130.0, -117.0, -151.0),
        GeodeticDatum("EUR-G EUROPEAN 1950, England, Channel", EllipsoidId.IN, -86.0, -96.0, -120.0),
        GeodeticDatum("EUR-H EUROPEAN 1950, Iran", EllipsoidId.IN, -117.0, -132.0, -164.0),
        GeodeticDatum("EUR-I EUROPEAN 1950, Sardinia(Italy)", EllipsoidId.IN, -97.0, -103.0, -120.0),
        GeodeticDatum("EUR-J EUROPEAN 1950, Sicily(Italy)", EllipsoidId.IN, -97.0, -88.0, -135.0),
        GeodeticDatum("EUR-K EUROPEAN 1950, England, Ireland", EllipsoidId.IN, -86.0, -96.0, -120.0),
        GeodeticDatum("EUR-L EUROPEAN 1950, Malta", EllipsoidId.IN, -107.0, -88.0, -149.0),
        GeodeticDatum("EUR-S EUROPEAN 1950, Iraq, Israel", EllipsoidId.IN, -103.0, -106.0, -141.0),
        GeodeticDatum("EUR-T EUROPEAN 1950, Tunisia", EllipsoidId.IN, -112.0, -77.0, -145.0),
        GeodeticDatum("EUS EUROPEAN 1979", EllipsoidId.IN, -86.0, -98.0, -119.0),
        GeodeticDatum("FAH OMAN", EllipsoidId.CD, -346.0, -1.0, 224.0),
        GeodeticDatum("FLO OBSERVATORIO MET. 1939, Flores", EllipsoidId.IN, -425.0, -169.0, 81.0),
        GeodeticDatum("FOT FORT THOMAS 1955, Leeward Is.", EllipsoidId.CD, -7.0, 215.0, 225.0),
        GeodeticDatum("GAA GAN 1970, Rep. of Maldives", EllipsoidId.IN, -133.0, -321.0, 50.0),
        GeodeticDatum("GEO GEODETIC DATUM 1949, NZ", EllipsoidId.IN, 84.0, -22.0, 209.0),
        GeodeticDatum("GIZ DOS 1968, Gizo Island", EllipsoidId.IN, 230.0, -199.0, -752.0),
        GeodeticDatum("GRA GRACIOSA BASE SW 1948, Azores", EllipsoidId.IN, -104.0, 167.0, -38.0),
        GeodeticDatum("GUA GUAM 1963", EllipsoidId.CC, -100.0, -248.0, 259.0),
        GeodeticDatum("GSE GUNUNG SEGARA, Indonesia", EllipsoidId.BR, -403.0, 684.0, 41.0),
        GeodeticDatum("HEN HERAT NORTH, Afghanistan", EllipsoidId.IN, -333.0, -222.0, 114.0),
        GeodeticDatum("HER HERMANNSKOGEL, old Yugoslavia", EllipsoidId.BR, 682.0, -203.0, 480.0),
        GeodeticDatum("HIT PROVISIONAL SOUTH CHILEAN 1963", EllipsoidId.IN, 16.0, 196.0, 93.0),
        GeodeticDatum("HJO HJORSEY 1955, Iceland", EllipsoidId.IN, -73.0, 46.0, -86.0),
        GeodeticDatum("HKD HONG KONG 1963", EllipsoidId.IN, -156.0, -271.0, -189.0),
        GeodeticDatum("HTN HU-TZU-SHAN, Taiwan", EllipsoidId.IN, -637.0, -549.0, -203.0),
        GeodeticDatum("IBE BELLEVUE (IGN), Efate Is.", EllipsoidId.IN, -127.0, -769.0, 472.0),
        GeodeticDatum("IDN INDONESIAN 1974", EllipsoidId.ID, -24.0, -15.0, 5.0),
        GeodeticDatum("IND-B INDIAN, Bangladesh", EllipsoidId.EA, 282.0, 726.0, 254.0),
        GeodeticDatum("IND-I INDIAN, India & Nepal", EllipsoidId.EC, 295.0, 736.0, 257.0),
        GeodeticDatum("IND-P INDIAN, Pakistan", EllipsoidId.EF, 283.0, 682.0, 231.0),
        GeodeticDatum("INF-A INDIAN 1954, Thailand", EllipsoidId.EA, 217.0, 823.0, 299.0),
        GeodeticDatum("ING-A INDIAN 1960, Vietnam 16N", EllipsoidId.EA, 198.0, 881.0, 317.0),
        GeodeticDatum("ING-B INDIAN 1960, Con Son Island", EllipsoidId.EA, 182.0, 915.0, 344.0),
        GeodeticDatum("INH-A INDIAN 1975, Thailand", EllipsoidId.EA, 209.0, 818.0, 290.0),
        GeodeticDatum("INH-A1INDIAN 1975, Thailand", EllipsoidId.EA, 210.0, 814.0, 289.0),
        GeodeticDatum("IRL IRELAND 1965", EllipsoidId.AM, 506.0, -122.0, 611.0),
        GeodeticDatum("ISG ISTS 061 ASTRO 1968, S Georgia", EllipsoidId.IN, -794.0, 119.0, -298.0),
        GeodeticDatum("IST ISTS 073 ASTRO 1969, Diego Garc", EllipsoidId.IN, 208.0, -435.0, -229.0),
        GeodeticDatum("JOH JOHNSTON ISLAND 1961", EllipsoidId.IN, 189.0, -79.0, -202.0),
        GeodeticDatum("KAN KANDAWALA, Sri Lanka", EllipsoidId.EA, -97.0, 787.0, 86.0),
        GeodeticDatum("KEG KERGUELEN ISLAND 1949", EllipsoidId.IN, 145.0, -187.0, 103.0),
        GeodeticDatum("KEA KERTAU 1948, W Malaysia & Sing.", EllipsoidId.EE, -11.0, 851.0, 5.0),
        GeodeticDatum("KUS KUSAIE ASTRO 1951, Caroline Is.", EllipsoidId.IN, 647.0, 1777.0, -1124.0),
        GeodeticDatum("LCF L.C. 5 ASTRO 1961, Cayman Brac", EllipsoidId.CC, 42.0, 124.0, 147.0),
        GeodeticDatum("LEH LEIGON, Ghana", EllipsoidId.CD, -130.0, 29.0, 364.0),
        GeodeticDatum("LIB LIBERIA 1964", EllipsoidId.CD, -90.0, 40.0, 88.0),
        GeodeticDatum("LUZ-A LUZON, Philippines", EllipsoidId.CC, -133.0, -77.0, -51.0),
        GeodeticDatum("LUZ-B LUZON, Mindanao Island", EllipsoidId.CC, -133.0, -79.0, -72.0),
        GeodeticDatum("MAS MASSAWA, Ethiopia", EllipsoidId.BR, 639.0, 405.0, 60.0),
        GeodeticDatum("MER MERCHICH, Morocco", EllipsoidId.CD, 31.0, 146.0, 47.0),
        GeodeticDatum("MID MIDWAY ASTRO 1961, Midway Is.", EllipsoidId.IN, 403.0, -81.0, 277.0),
        GeodeticDatum("MIK MAHE 1971, Mahe Is.", EllipsoidId.CD, 41.0, -220.0, -134.0),
        GeodeticDatum("MIN-A MINNA, Cameroon", EllipsoidId.CD, -81.0, -84.0, 115.0),
        GeodeticDatum("MIN-B MINNA, Nigeria", EllipsoidId.CD, -92.0, -93.0, 122.0),
        GeodeticDatum("MOD ROME 1940, Sardinia", EllipsoidId.IN, -225.0, -65.0, 9.0),
        GeodeticDatum("MPO M'PORALOKO, Gabon", EllipsoidId.CD, -74.0, -130.0, 42.0),
        GeodeticDatum("MVS VITI LEVU 1916, Viti Levu Is.", EllipsoidId.CD, 51.0, 391.0, -36.0),
        GeodeticDatum("NAH-A NAHRWAN, Masirah Island (Oman)", EllipsoidId.CD, -247.0, -148.0, 369.0),
        GeodeticDatum("NAH-B NAHRWAN, United Arab Emirates", EllipsoidId.CD, -249.0, -156.0, 381.0),
        GeodeticDatum("NAH-C NAHRWAN, Saudi Arabia", EllipsoidId.CD, -243.0, -192.0, 477.0),
        GeodeticDatum("NAP NAPARIMA, Trinidad & Tobago", EllipsoidId.IN, -10.0, 375.0, 165.0),
        GeodeticDatum("NAR-A NORTH AMERICAN 1983, Alaska", EllipsoidId.RF, 0.0, 0.0, 0.0),
        GeodeticDatum("NAR-B NORTH AMERICAN 1983, Canada", EllipsoidId.RF, 0.0, 0.0, 0.0),
        GeodeticDatum("NAR-C NORTH AMERICAN 1983, CONUS", EllipsoidId.RF, 0.0, 0.0, 0.0),
        GeodeticDatum("NAR-D NORTH AMERICAN 1983, Mexico", EllipsoidId.RF, 0.0, 0.0, 0.0),
        GeodeticDatum("NAR-E NORTH AMERICAN 1983, Aleutian", EllipsoidId.RF, -2.0, 0.0, 4.0),
        GeodeticDatum("NAR-H NORTH AMERICAN 1983, Hawaii", EllipsoidId.RF, 1.0, 1.0, -1.0),
        GeodeticDatum("NAS-A NORTH AMERICAN 1927, Eastern US", EllipsoidId.CC, -9.0, 161.0, 179.0),
        GeodeticDatum("NAS-B NORTH AMERICAN 1927, Western US", EllipsoidId.CC, -8.0, 159.0, 175.0),
        GeodeticDatum("NAS-C NORTH AMERICAN 1927, CONUS", EllipsoidId.CC, -8.0, 160.0, 176.0),
        GeodeticDatum("NAS-D NORTH AMERICAN 1927, Alaska", EllipsoidId.CC, -5.0, 135.0, 172.0),
        GeodeticDatum("NAS-E NORTH AMERICAN 1927, Canada", EllipsoidId.CC, -10.0, 158.0, 187.0),
        GeodeticDatum("NAS-F NORTH AMERICAN 1927, Alberta/BC", EllipsoidId.CC, -7.0, 162.0, 188.0),
        GeodeticDatum("NAS-G NORTH AMERICAN 1927, E. Canada", EllipsoidId.CC, -22.0, 160.0, 190.0),
        GeodeticDatum("NAS-H NORTH AMERICAN 1927, Man/Ont", EllipsoidId.CC, -9.0, 157.0, 184.0),
        GeodeticDatum("NAS-I NORTH AMERICAN 1927, NW Terr.", EllipsoidId.CC, 4.0, 159.0, 188.0),
        GeodeticDatum("NAS-J NORTH AMERICAN 1927, Yukon", EllipsoidId.CC, -7.0, 139.0, 181.0),
        GeodeticDatum("NAS-L NORTH AMERICAN 1927, Mexico", EllipsoidId.CC, -12.0, 130.0, 190.0),
        GeodeticDatum("NAS-N NORTH AMERICAN 1927, C. America", EllipsoidId.CC, 0.0, 125.0, 194.0),
        GeodeticDatum("NAS-O NORTH AMERICAN 1927, Canal Zone", EllipsoidId.CC, 0.0, 125.0, 201.0),
        GeodeticDatum("NAS-P NORTH AMERICAN 1927, Caribbean", EllipsoidId.CC, -3.0, 142.0, 183.0),
        GeodeticDatum("NAS-Q NORTH AMERICAN 1927, Bahamas", EllipsoidId.CC, -4.0, 154.0, 178.0),
        GeodeticDatum("NAS-R NORTH AMERICAN 1927, San Salv.", EllipsoidId.CC, 1.0, 140.0, 165.0),
        GeodeticDatum("NAS-T NORTH AMERICAN 1927, Cuba", EllipsoidId.CC, -9.0, 152.0, 178.0),
        GeodeticDatum("NAS-U NORTH AMERICAN 1927, Greenland", EllipsoidId.CC, 11.0, 114.0, 195.0),
        GeodeticDatum("NAS-V NORTH AMERICAN 1927, Aleutian E", EllipsoidId.CC, -2.0, 152.0, 149.0),
        GeodeticDatum("NAS-W NORTH AMERICAN 1927, Aleutian W", EllipsoidId.CC, 2.0, 204.0, 105.0),
        GeodeticDatum("NSD NORTH SAHARA 1959, Algeria", EllipsoidId.CD, -186.0, -93.0, 310.0),
        GeodeticDatum("OEG OLD EGYPTIAN 1907", EllipsoidId.HE, -130.0, 110.0, -13.0),
        GeodeticDatum("OGB-M ORDNANCE GB 1936, Mean (3 Para)", EllipsoidId.AA, 375.0, -111.0, 431.0),
        GeodeticDatum("OGB-A ORDNANCE GB 1936, England", EllipsoidId.AA, 371.0, -112.0, 434.0),
        GeodeticDatum("OGB-B ORDNANCE GB 1936, Eng., Wales", EllipsoidId.AA, 371.0, -111.0, 434.0),
        GeodeticDatum("OGB-C ORDNANCE GB 1936, Scotland", EllipsoidId.AA, 384.0, -111.0, 425.0),
        GeodeticDatum("OGB-D ORDNANCE GB 1936, Wales", EllipsoidId.AA, 370.0, -108.0, 434.0),
        GeodeticDatum("OHA-M OLD HAWAIIAN (CC), Mean", EllipsoidId.CC, 61.0, -285.0, -181.0),
        GeodeticDatum("OHA-A OLD HAWAIIAN (CC), Hawaii", EllipsoidId.CC, 89.0, -279.0, -183.0),
        GeodeticDatum("OHA-B OLD HAWAIIAN (CC), Kauai", EllipsoidId.CC, 45.0, -290.0, -172.0),
        GeodeticDatum("OHA-C OLD HAWAIIAN (CC), Maui", EllipsoidId.CC, 65.0, -290.0, -190.0),
        GeodeticDatum("OHA-D OLD HAWAIIAN (CC), Oahu", EllipsoidId.CC, 58.0, -283.0, -182.0),
        GeodeticDatum("OHI-M OLD HAWAIIAN (IN), Mean", EllipsoidId.IN, 201.0, -228.0, -346.0),
        GeodeticDatum("OHI-A OLD HAWAIIAN (IN), Hawaii", EllipsoidId.IN, 229.0, -222.0, -348.0),
        GeodeticDatum("OHI-B OLD HAWAIIAN (IN), Kauai", EllipsoidId.IN, 185.0, -233.0, -337.0),
        GeodeticDatum("OHI-C OLD HAWAIIAN (IN), Maui", EllipsoidId.IN, 205.0, -233.0, -355.0),
        GeodeticDatum("OHI-D OLD HAWAIIAN (IN), Oahu", EllipsoidId.IN, 198.0, -226.0, -347.0),
        GeodeticDatum("PHA AYABELLE LIGHTHOUSE, Djibouti", EllipsoidId.CD, -79.0, -129.0, 145.0),
        GeodeticDatum("PIT PITCAIRN ASTRO 1967", EllipsoidId.IN, 185.0, 165.0, 42.0),
        GeodeticDatum("PLN PICO DE LAS NIEVES, Canary Is.", EllipsoidId.IN, -307.0, -92.0, 127.0),
        GeodeticDatum("POS PORTO SANTO 1936, Madeira Is.", EllipsoidId.IN, -499.0, -249.0, 314.0),
        GeodeticDatum("PRP-A PROV. S AMERICAN 1956, Bolivia", EllipsoidId.IN, -270.0, 188.0, -388.0),
        GeodeticDatum("PRP-B PROV. S AMERICAN 1956, N Chile", EllipsoidId.IN, -270.0, 183.0, -390.0),
        GeodeticDatum("PRP-C PROV. S AMERICAN 1956, S Chile", EllipsoidId.IN, -305.0, 243.0, -442.0),
        GeodeticDatum("PRP-D PROV. S AMERICAN 1956, Colombia", EllipsoidId.IN, -282.0, 169.0, -371.0),
        GeodeticDatum("PRP-E PROV. S AMERICAN 1956, Ecuador", EllipsoidId.IN, -278.0, 171.0, -367.0),
        GeodeticDatum("PRP-F PROV. S AMERICAN 1956, Guyana", EllipsoidId.IN, -298.0, 159.0, -369.0),
        GeodeticDatum("PRP-G PROV. S AMERICAN 1956, Peru", EllipsoidId.IN, -279.0, 175.0, -379.0),
        GeodeticDatum("PRP-H PROV. S AMERICAN 1956, Venez", EllipsoidId.IN, -295.0, 173.0, -371.0),
        GeodeticDatum("PRP-M PROV. S AMERICAN 1956, Mean", EllipsoidId.IN, -288.0, 175.0, -376.0),
        GeodeticDatum("PTB POINT 58, Burkina Faso & Niger", EllipsoidId.CD, -106.0, -129.0, 165.0),
        GeodeticDatum("PTN POINT NOIRE 1948, Congo", EllipsoidId.CD, -148.0, 51.0, -291.0),
        GeodeticDatum("PUK PULKOVO 1942, Russia", EllipsoidId.KA, 28.0, -130.0, -95.0),
        GeodeticDatum("PUR PUERTO RICO & Virgin Is.", EllipsoidId.CC, 11.0, 72.0, -101.0),
        GeodeticDatum("QAT QATAR NATIONAL", EllipsoidId.IN, -128.0, -283.0, 22.0),
        GeodeticDatum("QUO QORNOQ, South Greenland", EllipsoidId.IN, 164.0, 138.0, -189.0),
        GeodeticDatum("REU REUNION, Mascarene Is.", EllipsoidId.IN, 94.0, -948.0, -1262.0),
        GeodeticDatum("SAE SANTO (DOS) 1965", EllipsoidId.IN, 170.0, 42.0, 84.0),
        GeodeticDatum("SAO SAO BRAZ, Santa Maria Is.", EllipsoidId.IN, -203.0, 141.0, 53.0),
        GeodeticDatum("SAP SAPPER HILL 1943, E Falkland Is", EllipsoidId.IN, -355.0, 21.0, 72.0),
        GeodeticDatum("SAN-M SOUTH AMERICAN 1969, Mean", EllipsoidId.SA, -57.0, 1.0, -41.0),
        GeodeticDatum("SAN-A SOUTH AMERICAN 1969, Argentina", EllipsoidId.SA, -62.0, -1.0, -37.0),
        GeodeticDatum("SAN-B SOUTH AMERICAN 1969, Bolivia", EllipsoidId.SA, -61.0, 2.0, -48.0),
        GeodeticDatum("SAN-C SOUTH AMERICAN 1969, Brazil", EllipsoidId.SA, -60.0, -2.0, -41.0),
        GeodeticDatum("SAN-D SOUTH AMERICAN 1969, Chile", EllipsoidId.SA, -75.0, -1.0, -44.0),
        GeodeticDatum("SAN-E SOUTH AMERICAN 1969, Colombia", EllipsoidId.SA, -44.0, 6.0, -36.0),
        GeodeticDatum("SAN-F SOUTH AMERICAN 1969, Ecuador", EllipsoidId.SA, -48.0, 3.0, -44.0),
        GeodeticDatum("SAN-G SOUTH AMERICAN 1969, Guyana", EllipsoidId.SA, -53.0, 3.0, -47.0),
        GeodeticDatum("SAN-H SOUTH AMERICAN 1969, Paraguay", EllipsoidId.SA, -61.0, 2.0, -33.0),
        GeodeticDatum("SAN-I SOUTH AMERICAN 1969, Peru", EllipsoidId.SA, -58.0, 0.0, -44.0),
        GeodeticDatum("SAN-J SOUTH AMERICAN 1969, Baltra", EllipsoidId.SA, -47.0, 26.0, -42.0),
        GeodeticDatum("SAN-K SOUTH AMERICAN 1969, Trinidad", EllipsoidId.SA, -45.0, 12.0, -33.0),
        GeodeticDatum("SAN-L SOUTH AMERICAN 1969, Venezuela", EllipsoidId.SA, -45.0, 8.0, -33.0),
        GeodeticDatum("SCK SCHWARZECK, Namibia", EllipsoidId.BN, 616.0, 97.0, -251.0),
        GeodeticDatum("SGM SELVAGEM GRANDE 1938,Salvage Is", EllipsoidId.IN, -289.0, -124.0, 60.0),
        GeodeticDatum("SHB ASTRO DOS 71/4, St. Helena Is.", EllipsoidId.IN, -320.0, 550.0, -494.0),
        GeodeticDatum("SOA SOUTH ASIA, Singapore", EllipsoidId.FA, 7.0, -10.0, -26.0),
        GeodeticDatum("SPK-A S-42 (PULKOVO 1942), Hungary", EllipsoidId.KA, 28.0, -121.0, -77.0),
        GeodeticDatum("SPK-B S-42 (PULKOVO 1942), Poland", EllipsoidId.KA, 23.0, -124.0, -82.0),
        GeodeticDatum("SPK-C S-42 (PK42) Former Czechoslov.", EllipsoidId.KA, 26.0, -121.0, -78.0),
        GeodeticDatum("SPK-D S-42 (PULKOVO 1942), Latvia", EllipsoidId.KA, 24.0, -124.0, -82.0),
        GeodeticDatum("SPK-E S-42 (PK 1942), Kazakhstan", EllipsoidId.KA, 15.0, -130.0, -84.0),
        GeodeticDatum("SPK-F S-42 (PULKOVO 1942), Albania", EllipsoidId.KA, 24.0, -130.0, -92.0),
        GeodeticDatum("SPK-G S-42 (PULKOVO 1942), Romania", EllipsoidId.KA, 28.0, -121.0, -77.0),
        GeodeticDatum("SRL SIERRA LEONE 1960", EllipsoidId.CD, -88.0, 4.0, 101.0),
        GeodeticDatum("TAN TANANARIVE OBSERVATORY 1925", EllipsoidId.IN, -189.0, -242.0, -91.0),
        GeodeticDatum("TDC TRISTAN ASTRO 1968", EllipsoidId.IN, -632.0, 438.0, -609.0),
        GeodeticDatum("TIL TIMBALAI 1948, Brunei & E Malay", EllipsoidId.EB, -679.0, 669.0, -48.0),
        GeodeticDatum("TOY-A TOKYO, Japan", EllipsoidId.BR, -148.0, 507.0, 685.0),
        GeodeticDatum("TOY-B TOKYO, South Korea", EllipsoidId.BR, -146.0, 507.0, 687.0),
        GeodeticDatum("TOY-B1TOKYO, South Korea", EllipsoidId.BR, -147.0, 506.0, 687.0),
        GeodeticDatum("TOY-C TOKYO, Okinawa", EllipsoidId.BR, -158.0, 507.0, 676.0),
        GeodeticDatum("TOY-M TOKYO, Mean", EllipsoidId.BR, -148.0, 507.0, 685.0),
        GeodeticDatum("TRN ASTRO TERN ISLAND (FRIG) 1961", EllipsoidId.IN, 114.0, -116.0, -333.0),
        GeodeticDatum("VOI VOIROL 1874, Algeria", EllipsoidId.CD, -73.0, -247.0, 227.0),
        GeodeticDatum("VOR VOIROL 1960, Algeria", EllipsoidId.CD, -123.0, -206.0, 219.0),
        GeodeticDatum("WAK WAKE ISLAND ASTRO 1952", EllipsoidId.IN, 276.0, -57.0, 149.0),
        GeodeticDatum("YAC YACARE, Uruguay", EllipsoidId.IN, -155.0, 171.0, 37.0),
        GeodeticDatum("ZAN ZANDERIJ, Suriname", EllipsoidId.IN, -265.0, 120.0, -358.0),
        GeodeticDatum("KGS KOREAN GEO DATUM 1995, S Korea", EllipsoidId.WE, 0.0, 0.0, 0.0),
        GeodeticDatum("SIR SIRGAS, South America", EllipsoidId.RF, 0.0, 0.0, 0.0)
    )

    /**
     * 根据椭球 ID 获取长半轴和扁率
     * @param id 椭球 ID
     * @return Pair(长半轴 a, 扁率 f)
     */
    fun getEllipsoidParameters(id: EllipsoidId): Pair<Double, Double>? {
        // A direct map lookup, so it takes constant time and returns null for any id without a
        // key; callers must handle that null rather than assume every enum value is present. The
        // ED key exists but no datum in the list uses it. Example: EllipsoidId.WE yields
        // Pair(6378137.0, 0.0033528106647474805), where first is a and second is f, and the same
        // pair instance is handed back on each call.
        return ellipsoids[id]
    }

    /**
     * 根据名称获取 GeodeticDatum 对象
     * @param name 基准面名称（如 "WGS84", "Beijing54"）
     * @return 匹配的 GeodeticDatum 或 null
     */
    fun getGeodeticDatumByName(name: String): GeodeticDatum? {
        // Walks the list from the start with find and returns the first entry whose name equals
        // the argument exactly. Matching is case-sensitive, with no trimming. The full label must
        // be given, so "WGS84" matches, but "EUR-A" alone returns null; only "EUR-A EUROPEAN 1950,
        // Western Europe" finds that entry. Names such as "INH-A1INDIAN 1975, Thailand" have no
        // space after the code and must be passed exactly as written. If two entries ever shared a
        // name, only the earlier one could be reached here. The cost grows linearly with list
        // length.
        return datums.find { it.name == name }
    }

    /**
     * 获取基准面列表
     * @return 基准面列表
     */
    fun getGeodeticDatumList(): List<GeodeticDatum>{
        // Returns the private list itself, not a copy, so each call gives the same object, in
        // declaration order. Its type is read-only List, so callers cannot add or remove entries
        // through it. Anything that stores a position in this list, rather than a name, depends on
        // that order staying the same.
        return datums
    }



}
