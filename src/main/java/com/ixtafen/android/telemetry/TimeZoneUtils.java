/*
 * Maps a time-zone identifier string to a two-letter uppercase country or region code using one
 * exact-match lookup table. The only entry point is a static method. It first turns away null or
 * empty input, then dispatches on the whole string in a single switch. In that switch, grouped
 * case labels give every listed spelling of a zone the same code. No fields exist, so the result
 * depends only on the argument, and calls may come in any order. Any string that is not listed
 * yields null rather than a guess, including text that differs only in case or surrounding spaces.
 */
package com.ixtafen.android.telemetry;

/**
 * The class declares no fields and serves only as a home for the lookup method. Being final and
 * package-private, it can be reached only from code in this package and cannot be subclassed.
 */
final class TimeZoneUtils {

    /**
     * Returns the code for id, or null when id is null, empty or not one of the listed strings.
     * Matching is exact and case-sensitive. For example, "Asia/Calcutta" hits the group that also
     * holds "Asia/Kolkata" and returns "IN". By contrast, "asia/kolkata" or " Asia/Kolkata" with a
     * leading space falls through to default and returns null. Callers must therefore be ready for
     * null on any input.
     */
    static String zoneIdToCountryCode(String id) {
        // This guard has to run before the switch, because a Java switch on a null String throws
        // NullPointerException. Empty input gets the same null answer without reaching the table.
        if (id == null || id.length() == 0)
            return null;
        // A String switch matches the whole argument with equals semantics, so the order of the
        // case groups has no effect on the result. Java allows each label only once per switch.
        // Adding an ID that is already listed anywhere below is therefore a compile error, not a
        // silent override, so search the whole table before adding one.
        switch (id) {
            // Every case ends in its own return, so control never falls from one group into the
            // next and no break statements are needed. Labels stacked before a single return are
            // the only form of sharing.
            case "Africa/Abidjan": return "CI";
            case "Africa/Accra": return "GH";
            case "Africa/Addis_Ababa": return "ET";
            case "Africa/Algiers": return "DZ";
            // Stacked labels act as aliases: "Africa/Asmera" resolves exactly like "Africa/Asmara"
            // and returns "ER". A new spelling can be appended to the matching group or given its
            // own case with the same return; callers see identical results either way.
            case "Africa/Asmara": case "Africa/Asmera": return "ER";
            case "Africa/Bamako": case "Africa/Timbuktu": return "ML";
            case "Africa/Bangui": return "CF";
            case "Africa/Banjul": return "GM";
            case "Africa/Bissau": return "GW";
            case "Africa/Blantyre": return "MW";
            case "Africa/Brazzaville": return "CG";
            case "Africa/Bujumbura": return "BI";
            case "Africa/Cairo": return "EG";
            case "Africa/Casablanca": return "MA";
            case "Africa/Ceuta": return "ES";
            case "Africa/Conakry": return "GN";
            case "Africa/Dakar": return "SN";
            case "Africa/Dar_es_Salaam": return "TZ";
            case "Africa/Djibouti": return "DJ";
            case "Africa/Douala": return "CM";
            case "Africa/El_Aaiun": return "EH";
            case "Africa/Freetown": return "SL";
            case "Africa/Gaborone": return "BW";
            case "Africa/Harare": return "ZW";
            case "Africa/Johannesburg": return "ZA";
            case "Africa/Juba": return "SS";
            case "Africa/Kampala": return "UG";
            case "Africa/Khartoum": return "SD";
            case "Africa/Kigali": return "RW";
            case "Africa/Kinshasa": case "Africa/Lubumbashi": return "CD";
            case "Africa/Lagos": return "NG";
            case "Africa/Libreville": return "GA";
            case "Africa/Lome": return "TG";
            case "Africa/Luanda": return "AO";
            case "Africa/Lusaka": return "ZM";
            case "Africa/Malabo": return "GQ";
            case "Africa/Maputo": return "MZ";
            case "Africa/Maseru": return "LS";
            case "Africa/Mbabane": return "SZ";
            case "Africa/Mogadishu": return "SO";
            case "Africa/Monrovia": return "LR";
            case "Africa/Nairobi": return "KE";
            case "Africa/Ndjamena": return "TD";
            case "Africa/Niamey": return "NE";
            case "Africa/Nouakchott": return "MR";
            case "Africa/Ouagadougou": return "BF";
            case "Africa/Porto-Novo": return "BJ";
            case "Africa/Sao_Tome": return "ST";
            // Labels need not contain a slash. The bare string "Libya" is matched like any
            // area/city ID and returns "LY", the same as "Africa/Tripoli".
            case "Africa/Tripoli": case "Libya": return "LY";
            case "Africa/Tunis": return "TN";
            case "Africa/Windhoek": return "NA";
            // A single code can be reached from many separate case groups, as "US" is here and
            // repeatedly further down. Splitting or merging groups that share a return value
            // changes nothing for callers.
            case "America/Adak": case "America/Atka": case "US/Aleutian": return "US";
            case "America/Anchorage": case "US/Alaska": return "US";
            case "America/Anguilla": return "AI";
            case "America/Antigua": return "AG";
            case "America/Araguaina": return "BR";
            // This one group holds 19 labels that all return "AR". For example, "America/Rosario"
            // and "America/Argentina/Ushuaia" both give "AR", even though only one of them carries
            // the "Argentina/" segment.
            case "America/Argentina/Buenos_Aires": case "America/Buenos_Aires": case "America/Catamarca": case "America/Cordoba": case "America/Argentina/Catamarca": case "America/Argentina/ComodRivadavia": case "America/Argentina/Cordoba": case "America/Argentina/Jujuy": case "America/Jujuy": case "America/Argentina/La_Rioja": case "America/Argentina/Mendoza": case "America/Mendoza": case "America/Argentina/Rio_Gallegos": case "America/Argentina/Salta": case "America/Argentina/San_Juan": case "America/Argentina/San_Luis": case "America/Argentina/Tucuman": case "America/Argentina/Ushuaia": case "America/Rosario": return "AR";
            case "America/Aruba": return "AW";
            case "America/Asuncion": return "PY";
            case "America/Atikokan": case "America/Coral_Harbour": return "CA";
            case "America/Bahia": case "America/Belem": case "America/Campo_Grande": case "America/Cuiaba": case "America/Maceio": case "America/Manaus": return "BR";
            case "America/Bahia_Banderas": case "America/Cancun": case "America/Ensenada": case "America/Matamoros": case "America/Mazatlan": case "America/Merida": case "America/Mexico_City": case "America/Monterrey": case "America/Ojinaga": case "America/Santa_Isabel": case "America/Tijuana": return "MX";
            case "America/Barbados": return "BB";
            case "America/Belize": return "BZ";
            // Matching uses the full string, so prefixes carry no meaning of their own. Both
            // "Canada/Eastern" and "America/Toronto" are listed explicitly, and an unlisted string
            // beginning with "Canada/" still returns null.
            case "America/Blanc-Sablon": case "America/Glace_Bay": case "America/Moncton": case "America/Thunder_Bay": case "Canada/Newfoundland": case "Canada/Atlantic": case "America/Goose_Bay": case "America/Halifax": case "America/Toronto": case "America/Montreal": case "Canada/Eastern": case "America/Rainy_River": case "America/Nipigon": case "America/Rankin_Inlet": case "America/Winnipeg": case "Canada/Central": case "America/Regina": case "America/Swift_Current": case "Canada/Saskatchewan": case "America/Iqaluit": case "America/Pangnirtung": case "America/Resolute": return "CA";
            case "America/Boa_Vista": return "BR";
            case "America/Bogota": return "CO";
            case "America/Boise": case "US/Arizona": case "America/Denver": case "America/Phoenix": case "America/Shiprock": case "US/Mountain": return "US";
            case "America/Cambridge_Bay": case "America/Creston": case "America/Dawson_Creek": case "America/Edmonton": case "America/Inuvik": case "America/Vancouver": case "America/Whitehorse": case "America/Yellowknife": case "Canada/Mountain": return "CA";
            case "America/Caracas": return "VE";
            case "America/Cayenne": return "GF";
            case "America/Cayman": return "KY";
            case "America/Chicago": case "US/Central": case "America/Indiana/Knox": case "America/Indiana/Tell_City": case "America/Knox_IN": case "America/Menominee": case "America/North_Dakota/Beulah": case "America/North_Dakota/Center": case "America/North_Dakota/New_Salem": return "US";
            case "America/Chihuahua": return "MX";
            case "America/Costa_Rica": return "CR";
            case "America/Curacao": return "CW";
            // Four labels here return "GL", and "America/Thule" returns it from a separate case
            // further down.
            case "America/Danmarkshavn": case "America/Scoresbysund": case "America/Godthab": case "America/Nuuk": return "GL";
            case "America/Dawson": return "CA";
            case "America/Detroit": return "US";
            case "America/Dominica": return "DM";
            case "America/Eirunepe": return "BR";
            case "America/El_Salvador": return "SV";
            case "America/Fort_Nelson": return "CA";
            case "America/Fortaleza": case "America/Santarem": return "BR";
            case "America/Grand_Turk": return "TC";
            case "America/Grenada": return "GD";
            case "America/Guadeloupe": return "GP";
            case "America/Guatemala": return "GT";
            case "America/Guayaquil": return "EC";
            case "America/Guyana": return "GY";
            case "America/Havana": case "Cuba": return "CU";
            case "America/Hermosillo": return "MX";
            case "America/Indiana/Indianapolis": case "America/Indiana/Marengo": case "America/Indiana/Petersburg": case "America/Indiana/Vevay": case "America/Indiana/Vincennes": case "America/Indiana/Winamac": case "America/Indianapolis": case "America/Fort_Wayne": case "US/East-Indiana": return "US";
            case "Canada/Yukon": return "CA";
            case "America/Jamaica": case "Jamaica": return "JM";
            case "America/Juneau": return "US";
            case "America/Kentucky/Louisville": case "America/Kentucky/Monticello": case "America/Louisville": return "US";
            case "America/Kralendijk": return "BQ";
            case "America/La_Paz": return "BO";
            case "America/Lima": return "PE";
            case "America/Los_Angeles": case "US/Pacific": return "US";
            case "America/Lower_Princes": return "SX";
            case "America/Managua": return "NI";
            case "America/Marigot": return "MF";
            case "America/Martinique": return "MQ";
            case "America/Metlakatla": return "US";
            // The "Mexico/..." labels are spread across the switch: "Mexico/General" here, and
            // "Mexico/BajaNorte" and "Mexico/BajaSur" later. Their position does not affect
            // lookup, but it does mean a new label must be checked against the whole table.
            case "Mexico/General": return "MX";
            case "America/Miquelon": return "PM";
            case "America/Montevideo": return "UY";
            case "America/Montserrat": return "MS";
            case "America/Nassau": return "BS";
            case "America/New_York": case "US/Eastern": return "US";
            case "America/Nome": return "US";
            case "America/Noronha": case "Brazil/DeNoronha": return "BR";
            case "America/Panama": return "PA";
            case "America/Paramaribo": return "SR";
            case "America/Port-au-Prince": return "HT";
            case "America/Port_of_Spain": return "TT";
            case "America/Porto_Velho": return "BR";
            case "America/Puerto_Rico": return "PR";
            case "America/Punta_Arenas": return "CL";
            case "America/Recife": return "BR";
            case "America/Rio_Branco": case "America/Porto_Acre": case "Brazil/Acre": return "BR";
            case "America/Santiago": case "Chile/Continental": return "CL";
            case "America/Santo_Domingo": return "DO";
            case "America/Sao_Paulo": case "Brazil/East": return "BR";
            case "America/Sitka": return "US";
            case "America/St_Barthelemy": return "BL";
            case "America/St_Johns": return "CA";
            case "America/St_Kitts": return "KN";
            case "America/St_Lucia": return "LC";
            case "America/St_Thomas": case "America/Virgin": return "VI";
            case "America/St_Vincent": return "VC";
            case "America/Tegucigalpa": return "HN";
            case "America/Thule": return "GL";
            case "Mexico/BajaNorte": return "MX";
            case "America/Tortola": return "VG";
            case "America/Yakutat": return "US";
            case "Antarctica/Casey": case "Antarctica/Davis": case "Antarctica/DumontDUrville": case "Antarctica/Mawson": case "Antarctica/McMurdo": case "Antarctica/Palmer": case "Antarctica/Rothera": case "Antarctica/South_Pole": case "Antarctica/Syowa": case "Antarctica/Troll": case "Antarctica/Vostok": return "AQ";
            // The eleven labels on the line above return "AQ", yet "Antarctica/Macquarie" returns
            // "AU". The area before the slash therefore cannot be used to infer the code.
            case "Antarctica/Macquarie": return "AU";
            // The same code can come from different areas. This "Arctic/..." ID and
            // "Atlantic/Jan_Mayen" further down both return "SJ".
            case "Arctic/Longyearbyen": return "SJ";
            case "Asia/Aden": return "YE";
            case "Asia/Almaty": case "Asia/Qostanay": return "KZ";
            case "Asia/Amman": return "JO";
            case "Asia/Anadyr": return "RU";
            case "Asia/Aqtau": case "Asia/Aqtobe": return "KZ";
            case "Asia/Ashgabat": case "Asia/Ashkhabad": return "TM";
            case "Asia/Atyrau": return "KZ";
            case "Asia/Baghdad": return "IQ";
            case "Asia/Bahrain": return "BH";
            case "Asia/Baku": return "AZ";
            case "Asia/Bangkok": return "TH";
            // "RU" is returned from many separate groups under both the "Asia/" and "Europe/"
            // areas, and also for the bare "W-SU" near the end. The result is the same whichever
            // group matches.
            case "Asia/Barnaul": case "Asia/Novokuznetsk": case "Asia/Novosibirsk": case "Asia/Omsk": case "Asia/Tomsk": return "RU";
            case "Asia/Beirut": return "LB";
            case "Asia/Bishkek": return "KG";
            case "Asia/Brunei": return "BN";
            case "Asia/Chita": case "Asia/Khandyga": case "Asia/Sakhalin": case "Asia/Ust-Nera": case "Asia/Vladivostok": case "Asia/Yakutsk": return "RU";
            case "Asia/Choibalsan": return "MN";
            case "Asia/Colombo": return "LK";
            case "Asia/Damascus": return "SY";
            case "Asia/Dhaka": case "Asia/Dacca": return "BD";
            case "Asia/Dili": return "TL";
            case "Asia/Dubai": return "AE";
            case "Asia/Dushanbe": return "TJ";
            // "CY" comes from "Asia/Famagusta", "Asia/Nicosia" and "Europe/Nicosia". IDs that
            // share a city name under different areas are distinct strings, so each must be listed
            // to be found.
            case "Asia/Famagusta": return "CY";
            case "Asia/Gaza": case "Asia/Hebron": return "PS";
            case "Asia/Ho_Chi_Minh": case "Asia/Saigon": return "VN";
            case "Asia/Hong_Kong": case "Hongkong": return "HK";
            case "Asia/Hovd": case "Asia/Ulaanbaatar": case "Asia/Ulan_Bator": return "MN";
            case "Asia/Irkutsk": return "RU";
            case "Asia/Jakarta": case "Asia/Jayapura": case "Asia/Makassar": case "Asia/Ujung_Pandang": return "ID";
            case "Asia/Jerusalem": case "Asia/Tel_Aviv": case "Israel": return "IL";
            case "Asia/Kabul": return "AF";
            case "Asia/Kamchatka": return "RU";
            case "Asia/Karachi": return "PK";
            case "Asia/Kashgar": return "CN";
            case "Asia/Kathmandu": case "Asia/Katmandu": return "NP";
            case "Asia/Kolkata": case "Asia/Calcutta": return "IN";
            case "Asia/Krasnoyarsk": return "RU";
            case "Asia/Kuala_Lumpur": case "Asia/Kuching": return "MY";
            case "Asia/Kuwait": return "KW";
            case "Asia/Macau": case "Asia/Macao": return "MO";
            case "Asia/Magadan": return "RU";
            case "Asia/Manila": return "PH";
            case "Asia/Muscat": return "OM";
            case "Asia/Nicosia": return "CY";
            case "Asia/Oral": return "KZ";
            case "Asia/Phnom_Penh": return "KH";
            case "Asia/Pontianak": return "ID";
            case "Asia/Pyongyang": return "KP";
            case "Asia/Qatar": return "QA";
            case "Asia/Qyzylorda": return "KZ";
            case "Asia/Riyadh": return "SA";
            case "Asia/Srednekolymsk": return "RU";
            case "Asia/Samarkand": return "UZ";
            case "Asia/Seoul": case "ROK": return "KR";
            // Bare labels such as "PRC" sit in the same group as area/city forms, so "PRC" and
            // "Asia/Harbin" both return "CN". "Asia/Kashgar" and "Asia/Urumqi" reach "CN" through
            // cases of their own.
            case "Asia/Shanghai": case "Asia/Chongqing": case "Asia/Chungking": case "Asia/Harbin": case "PRC": return "CN";
            case "Asia/Singapore": case "Singapore": return "SG";
            case "Asia/Taipei": case "ROC": return "TW";
            case "Asia/Tashkent": return "UZ";
            case "Asia/Tbilisi": return "GE";
            case "Asia/Tehran": case "Iran": return "IR";
            case "Asia/Thimphu": case "Asia/Thimbu": return "BT";
            case "Asia/Tokyo": case "Japan": return "JP";
            case "Asia/Urumqi": return "CN";
            case "Asia/Vientiane": return "LA";
            case "Asia/Yangon": case "Asia/Rangoon": return "MM";
            case "Asia/Yekaterinburg": return "RU";
            case "Asia/Yerevan": return "AM";
            // The bare label "Portugal" shares this group with two "Atlantic/..." IDs, while
            // "Europe/Lisbon" returns the same "PT" from a separate case.
            case "Atlantic/Azores": case "Atlantic/Madeira": case "Portugal": return "PT";
            case "Atlantic/Bermuda": return "BM";
            case "Atlantic/Canary": return "ES";
            case "Atlantic/Cape_Verde": return "CV";
            case "Atlantic/Faeroe": case "Atlantic/Faroe": return "FO";
            case "Atlantic/Jan_Mayen": return "SJ";
            case "Atlantic/Reykjavik": case "Iceland": return "IS";
            case "Atlantic/South_Georgia": return "GS";
            case "Atlantic/St_Helena": return "SH";
            case "Atlantic/Stanley": return "FK";
            // Every case from here through "Australia/Yancowinna" returns "AU". The split into ten
            // cases only pairs up alternate spellings and has no effect on the outcome.
            case "Australia/Adelaide": return "AU";
            case "Australia/Brisbane": case "Australia/Lindeman": case "Australia/Queensland": return "AU";
            case "Australia/Broken_Hill": case "Australia/Darwin": case "Australia/Eucla": case "Australia/North": case "Australia/South": return "AU";
            case "Australia/Canberra": case "Australia/ACT": return "AU";
            case "Australia/Currie": case "Australia/Tasmania": case "Australia/Hobart": return "AU";
            case "Australia/LHI": case "Australia/Lord_Howe": return "AU";
            case "Australia/Melbourne": case "Australia/Victoria": return "AU";
            case "Australia/NSW": case "Australia/Sydney": return "AU";
            case "Australia/Perth": case "Australia/West": return "AU";
            case "Australia/Yancowinna": return "AU";
            case "Brazil/West": return "BR";
            case "Canada/Pacific": return "CA";
            case "Chile/EasterIsland": case "Pacific/Easter": return "CL";
            case "Egypt": return "EG";
            case "Eire": return "IE";
            case "Europe/Amsterdam": return "NL";
            case "Europe/Andorra": return "AD";
            case "Europe/Astrakhan": return "RU";
            case "Europe/Athens": return "GR";
            // Four labels across two cases return "GB": "Europe/Belfast" and "GB-Eire" here, and
            // "Europe/London" and "GB" below. "Eire" and "Europe/Dublin" return "IE" instead, so a
            // shared word in a label does not imply a shared code.
            case "Europe/Belfast": case "GB-Eire": return "GB";
            case "Europe/Belgrade": return "RS";
            case "Europe/Berlin": return "DE";
            case "Europe/Bratislava": return "SK";
            case "Europe/Brussels": return "BE";
            case "Europe/Bucharest": return "RO";
            case "Europe/Budapest": return "HU";
            case "Europe/Busingen": return "DE";
            case "Europe/Chisinau": return "MD";
            case "Europe/Copenhagen": return "DK";
            case "Europe/Dublin": return "IE";
            case "Europe/Gibraltar": return "GI";
            case "Europe/Guernsey": return "GG";
            case "Europe/Helsinki": return "FI";
            case "Europe/Isle_of_Man": return "IM";
            // "Asia/Istanbul" is grouped with the "Europe/..." form and the bare "Turkey", so all
            // three spellings give "TR".
            case "Europe/Istanbul": case "Asia/Istanbul": case "Turkey": return "TR";
            case "Europe/Jersey": return "JE";
            case "Europe/Kaliningrad": case "Europe/Kirov": return "RU";
            case "Europe/Kiev": return "UA";
            case "Europe/Lisbon": return "PT";
            case "Europe/Ljubljana": return "SI";
            case "Europe/London": case "GB": return "GB";
            case "Europe/Luxembourg": return "LU";
            case "Europe/Madrid": return "ES";
            case "Europe/Malta": return "MT";
            case "Europe/Mariehamn": return "AX";
            case "Europe/Minsk": return "BY";
            case "Europe/Monaco": return "MC";
            case "Europe/Moscow": return "RU";
            case "Europe/Nicosia": return "CY";
            case "Europe/Oslo": return "NO";
            case "Europe/Paris": return "FR";
            case "Europe/Podgorica": return "ME";
            case "Europe/Prague": return "CZ";
            case "Europe/Riga": return "LV";
            case "Europe/Rome": return "IT";
            case "Europe/Samara": return "RU";
            case "Europe/San_Marino": return "SM";
            case "Europe/Sarajevo": return "BA";
            case "Europe/Saratov": return "RU";
            // Four "Europe/..." labels spread over three cases return "UA": "Kiev" above, these
            // two, and "Zaporozhye" below.
            case "Europe/Simferopol": case "Europe/Uzhgorod": return "UA";
            case "Europe/Skopje": return "MK";
            case "Europe/Sofia": return "BG";
            case "Europe/Stockholm": return "SE";
            case "Europe/Tallinn": return "EE";
            case "Europe/Tirane": return "AL";
            case "Europe/Tiraspol": return "MD";
            case "Europe/Ulyanovsk": return "RU";
            case "Europe/Vaduz": return "LI";
            case "Europe/Vatican": return "VA";
            case "Europe/Vienna": return "AT";
            case "Europe/Vilnius": return "LT";
            case "Europe/Volgograd": return "RU";
            case "Europe/Warsaw": case "Poland": return "PL";
            case "Europe/Zagreb": return "HR";
            case "Europe/Zaporozhye": return "UA";
            case "Europe/Zurich": return "CH";
            case "Indian/Antananarivo": return "MG";
            case "Indian/Chagos": return "IO";
            case "Indian/Christmas": return "CX";
            case "Indian/Cocos": return "CC";
            case "Indian/Comoro": return "KM";
            case "Indian/Kerguelen": return "TF";
            case "Indian/Mahe": return "SC";
            case "Indian/Maldives": return "MV";
            case "Indian/Mauritius": return "MU";
            case "Indian/Mayotte": return "YT";
            case "Indian/Reunion": return "RE";
            case "Mexico/BajaSur": return "MX";
            // "NZ" is both an input label and a result, so the input "NZ" returns "NZ", as does
            // "NZ-CHAT". The "Pacific/Auckland" group below gives the same code.
            case "NZ": case "NZ-CHAT": return "NZ";
            case "Navajo": return "US";
            case "Pacific/Apia": return "WS";
            case "Pacific/Auckland": case "Pacific/Chatham": return "NZ";
            case "Pacific/Bougainville": return "PG";
            case "Pacific/Chuuk": case "Pacific/Pohnpei": return "FM";
            case "Pacific/Efate": return "VU";
            case "Pacific/Enderbury": return "KI";
            case "Pacific/Fakaofo": return "TK";
            case "Pacific/Fiji": return "FJ";
            case "Pacific/Funafuti": return "TV";
            case "Pacific/Galapagos": return "EC";
            case "Pacific/Gambier": return "PF";
            case "Pacific/Guadalcanal": return "SB";
            case "Pacific/Guam": return "GU";
            case "Pacific/Honolulu": case "US/Hawaii": return "US";
            // "UM" is reached from "Pacific/Johnston" and "Pacific/Wake" here and from
            // "Pacific/Midway" in a later case.
            case "Pacific/Johnston": case "Pacific/Wake": return "UM";
            case "Pacific/Kanton": case "Pacific/Kiritimati": return "KI";
            case "Pacific/Kosrae": return "FM";
            case "Pacific/Kwajalein": return "MH";
            // This bare "Kwajalein" is a separate label from "Pacific/Kwajalein" on the line
            // above, and both return "MH". Removing either one would send that spelling to null.
            case "Kwajalein": return "MH";
            case "Pacific/Majuro": return "MH";
            case "Pacific/Marquesas": return "PF";
            case "Pacific/Midway": return "UM";
            case "Pacific/Nauru": return "NR";
            case "Pacific/Niue": return "NU";
            case "Pacific/Norfolk": return "NF";
            case "Pacific/Noumea": return "NC";
            // "US/Samoa" returns "AS", not "US". The text before the slash is part of the exact
            // string and does not decide the code.
            case "Pacific/Pago_Pago": case "Pacific/Samoa": case "US/Samoa": return "AS";
            case "Pacific/Palau": return "PW";
            case "Pacific/Pitcairn": return "PN";
            case "Pacific/Port_Moresby": return "PG";
            case "Pacific/Rarotonga": return "CK";
            case "Pacific/Saipan": return "MP";
            case "Pacific/Tahiti": return "PF";
            case "Pacific/Tarawa": return "KI";
            case "Pacific/Tongatapu": return "TO";
            // Six "Pacific/..." labels spread over three cases return "FM": "Chuuk" and "Pohnpei"
            // above, "Kosrae" above, and these three.
            case "Pacific/Truk": case "Pacific/Yap": case "Pacific/Ponape": return "FM";
            case "Pacific/Wallis": return "WF";
            case "US/Indiana-Starke": return "US";
            case "US/Michigan": return "US";
            // A bare label with no slash, matched whole like the others, returning "RU".
            case "W-SU": return "RU";
            // Any unlisted input lands here and returns null, the same value the guard gives for
            // null or empty id, so callers cannot tell those cases apart. For example, "UTC",
            // "Etc/GMT" and an offset form such as "GMT+02:00" are not labels in this switch and
            // all return null.
            default: return null;
        }
    }
}
