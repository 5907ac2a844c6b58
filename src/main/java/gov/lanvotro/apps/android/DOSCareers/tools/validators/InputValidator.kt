/*
 * Checks one piece of user text against a format pattern chosen by input type, then against
 * injection-style patterns chosen by security level. validateText runs its steps in a fixed order:
 * the length cap, the blank shortcut, the format match, then each security pattern in turn, and it
 * stops at the first failure. Every pattern is a private string built from smaller pieces, so the
 * level patterns near the bottom depend on the command and SQL lists above them. Format and
 * security failures are reported through ErrorManager and returned as a CONTENT_INVALID
 * ValidationStatus.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.validators

import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager

class InputValidator {
    /**
     * Picks the format pattern in validateText; TEXT, FILE_CONTENTS and COMMANDS_ONLY have none,
     * so only the length cap and the security patterns apply to them.
     */
    enum class InputValidationType {
        ALPHANUMERIC,
        NUMERIC,
        TEXT,
        PHONE_NUMBER,
        SOCIAL_SECURITY_NUMBER,
        US_CURRENCY,
        EMAIL,
        FILE_CONTENTS,
        COMMANDS_ONLY
    }

    /**
     * Alternation of top-level domain labels, spliced into EMAIL_REGULAR_REGEX and
     * EMAIL_HEAVY_REGEX before $, so the final domain label must equal one entry exactly;
     * EMAIL_LITE_REGEX does not use it.
     */
    private val  EMAIL_EXTENSIONS = "aaa|aarp|abb|ac|aco|ad|ads|ae|aeg|aero|af|afl|ag|ai|aig|al|am|an|ao|app|aq|ar|army|navy|arpa|arte|as|asia|at|au|audi|auto|aw|ax|axa|az" +
            "|ba|band|bank|bar|bb|bbc|bbva|bcn|bd|be|beer|best|bet|bf|bg|bh|bi|bid|bike|bing|bio|biz|bj|bl|blue|bm|bms|bmw|bn|bnl|bo|bom|bond|boo|book|bot|bq|br|bs|bt|buy|buzz|bv|bw|by|bz|bzh" +
            "|ca|cab|cafe|cal|call|camp|car|care|cars|casa|cash|cat|cba|cbn|cc|cd|ceb|ceo|cern|cf|cfa|cfd|cg|ch|chat|ci|city|ck|cl|club|cm|cn|co|com|cool|coop|cr|crs|csc|cu|cv|cw|cx|cy|cyou|cz" +
            "|dad|date|day|dclk|de|dell|desi|dev|diet|dj|dk|dm|dnp|do|docs|dog|doha|dvag|dz" +
            "|eat|ec|edu|ee|eg|eh|er|erni|es|esq|et|eu|eus" +
            "|fage|fail|fan|fans|farm|fast|fi|film|fish|fit|fj|fk|fly|fm|fo|foo|fr|frl|fyi" +
            "|ga|gal|gb|gbiz|gd|gdn|ge|gea|gent|gf|gg|ggee|gh|gi|gift|gl|gle|gm|gmo|gmx|gn|goo|goog|gop|got|gov|gp|gq|gr|gs|gt|gu|guge|guru|gw|gy" +
            "|haus|help|here|hiv|hk|hm|hn|host|how|hr|hsbc|ht|hu" +
            "|ibm|icbc|ice|icu|id|ie|ifm|il|im|immo|in|info|ing|ink|int|io|iq|ir|is|ist|it|itau|iwc" +
            "|java|jcb|je|jlc|jll|jm|jo|jobs|jot|joy|jp|jprs" +
            "|kddi|ke|kg|kh|ki|kia|kim|kiwi|km|kn|kp|kr|krd|kred|kw|ky|kz" +
            "|la|land|lat|law|lb|lc|lds|lgbt|li|lidl|life|like|limo|link|live|lk|loan|lol|love|lr|ls|lt|ltd|ltda|lu|lv|ly" +
            "|ma|maif|man|mba|mc|md|me|med|meet|meme|men|menu|meo|mf|mg|mh|mil|mini|mk|ml|mm|mma|mn|mo|mobi|moda|moe|moi|mom|mov|mp|mq|mr|ms|mt|mtn|mtpc|mtr|mu|mv|mw|mx|my|mz" +
            "|na|nc|ne|nec|net|new|news|nf|ng|ngo|nhk|ni|nico|nl|no|np|nr|nra|nrw|ntt|nu|nyc|nz" +
            "|obi|om|one|ong|onl|ooo|org|ovh" +
            "|pa|pe|pet|pf|pg|ph|pin|ping|pink|pk|pl|play|plus|pm|pn|pohl|porn|post|pr|pro|prod|prof|ps|pt|pub|pw|py" +
            "|qa|qpon" +
            "|re|read|red|reit|ren|rent|rest|rich|rio|rip|ro|room|rs|rsvp|ru|ruhr|run|rw|rwe" +
            "|sa|safe|sale|sap|sapo|sarl|saxo|sb|sbs|sc|sca|scb|scor|scot|sd|se|seat|seek|sew|sex|sfr|sg|sh|show|si|sj|sk|ski|sky|sl|sm|sn|sncf|so|sr|srl|ss|st|stc|su|surf|sv|sx|sy|sz" +
            "|tab|tax|taxi|tc|tci|td|team|tech|tel|tf|tg|th|thd|tips|tj|tk|tl|tm|tn|to|top|town|toys|tp|tr|trv|tt|tui|tv|tw|tz" +
            "|ua|ubs|ug|uk|um|uno|uol|us|uy|uz" +
            "|va|vana|vc|ve|vet|vg|vi|vin|vip|viva|vn|vote|voto|vu" +
            "|wang|wed|weir|wf|wien|wiki|win|wine|wme|work|ws|wtc|wtf" +
            "|xbox|xin|срб|орг|мкд|ком|укр|рус|xxx|xyz" +
            "|ye|yt" +
            "|za|zara|zero|zip|zm|zone|zw"

    /**
     * One or more digits only; signs, spaces and decimal points fail, so "12.5" is rejected for
     * NUMERIC.
     */
    private val NUMERAL_REGEX = "^[0-9]+$"
    /**
     * Used at LOW and OFF: the domain is any dot-separated labels of 1 to 63 letters, digits or
     * inner hyphens, with no list of allowed endings, so even "a@localhost" passes.
     */
    private val EMAIL_LITE_REGEX = "^[A-Z0-9!#\$&'*\\+\\-=?^_`{|}~]+(\\.[A-Z0-9!#\$&'*\\+\\-=?^_`{|}~]+)*\\.?@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\$"
    private val EMAIL_REGULAR_REGEX = "^[A-Z0-9!#\$&'*\\+\\-\\=?^_`{|}~]+(\\.[A-Z0-9!#\$&'*\\+\\-\\=?^_`{|}~]+)*\\.?@([A-Z0-9-]+\\.)+(" + EMAIL_EXTENSIONS + ")\$"
    private val EMAIL_HEAVY_REGEX = "^[A-Z0-9!#\$%&\\-_+]+(\\.[A-Z0-9!#\$%&\\-_+]+)*\\.?@([A-Z0-9-]+\\.)+(" + EMAIL_EXTENSIONS + ")\$"
    private val NON_PRINTABLE_ASCII_REGEX = "[^\\x20-\\x7E|\\x0D|\\x0A|\\x09]"
    /**
     * IGNORE_CASE is applied wherever this is used, so letters of either case pass, along with
     * digits, spaces and CR/LF; tabs and punctuation fail.
     */
    private val ALPHA_REGEX = "^[A-Z0-9 \\r\\n]+\$"
    /**
     * Allows an optional "+ddd", "+1" or "1" prefix, optional parentheses around the area code and
     * optional single dashes; "(555)123-4567" and "15551234567" pass, but a space between groups
     * fails.
     */
    private val PHONE_NUMBER_REGEX = "^([+][0-9]{3})?([+]1)?(1)?([(])?[0-9]{3}([)])?([-])?[0-9]{3}([-])?[0-9]{4}\$"
    /**
     * Nine digits with an optional dash after the third and the fifth digit, so "123-45-6789",
     * "12345-6789" and "123456789" all pass.
     */
    private val SSN_REGEX = "^[0-9]{3}([-])?[0-9]{2}([-])?[0-9]{4}\$"
    /**
     * Optional $, then comma-grouped thousands or a plain digit run, then optional two-digit
     * cents: "$1,234.56" and "1234" pass, while "1,23" and "5.5" fail.
     */
    private val US_CURRENCY_REGEX = "^[\$]?(\\d{1,3}(\\,\\d{3})*|\\d+)(\\.\\d{2})?$"
    /**
     * Matches any one of ` [ ] { } ~ ^ % | or the pair #!; it is used alone as the HIGH pattern
     * and as the required prefix of the LOW pattern.
     */
    private val SPECIAL_CHARACTERS_REGEX = "[`\\[\\]\\{\\}~^%|]|(#!)"
    /**
     * Unanchored alternation of command names. Most entries need whitespace after the name, bare
     * entries such as ls and pwd match the name alone, and rm needs a following -, . or *. Word
     * edges come only from the wrappers in the LOW and MEDIUM patterns.
     */
    private val LINUX_EXECUTE_COMMANDS_REGEX =
        "bg(\\s+.*)" +
            "|chgrp(\\s+.*)" +
            "|chmod(\\s+.*)" +
            "|chown(\\s+.*)" +
            "|cp(\\s+.*)" +
            "|eval(\\s+.*)" +
            "|exec(\\s+.*)" +
            "|fc" +
            "|fg" +
            "|ipcrm(\\s+.*)" +
            "|execve(\\s*)[(]" +
            "|ipcs" +
            "|lp(\\s+.*)" +
            "|ls" +
            "|m4(\\s+.*)" +
            "|mkdir(\\s+.*)" +
            "|mkfifo(\\s+.*)" +
            "|mkfile(\\s+.*)" +
            "|mv(\\s+.*)" +
            "|newgrp(\\s+.*)" +
            "|nohup(\\s+.*)" +
            "|ps(\\s+.*)" +
            "|pwd" +
            "|qalter(\\s+.*)" +
            "|qdel(\\s+.*)" +
            "|qhold(\\s+.*)" +
            "|qmove(\\s+.*)" +
            "|qmsg(\\s+.*)" +
            "|qrerun(\\s+.*)" +
            "|qrls(\\s+.*)" +
            "|qselect(\\s+.*)" +
            "|qsig(\\s+.*)" +
            "|qstat(\\s+.*)" +
            "|qsub(\\s+.*)" +
            "|rm(\\s+)[-.*](.*)" +
            "|rmdir(\\s+.*)" +
            "|sed(\\s+.*)" +
            "|sh(\\s+.*)" +
            "|stty(\\s+.*)" +
            "|tput(\\s+.*)" +
            "|tty(\\s+.*)" +
            "|uucp(\\s+.*)" +
            "|uux(\\s+.*)" +
            "|xargs(\\s+.*)"
    /**
     * Used only inside the ULTRA_HIGH pattern; at and batch match only when a dash appears later
     * in the text, and system needs an opening parenthesis after it.
     */
    private val LINUX_EXECUTE_COMMANDS_WITH_COMMON_NAMES_REGEX =
        "(at)(\\s+.*)-" +
            "|(batch)(\\s+.*)-" +
            "|command(\\s+.*)" +
            "|kill(\\s+.*)" +
            "|nice(\\s+.*)" +
            "|patch" +
            "|sleep(\\s+.*)" +
            "|system(\\s*.*)[(]" +
            "|talk(\\s+.*)" +
            "|tee" +
            "|wait(\\s+.*)" +
            "|write(\\s+.*)" +
            "|wget(\\s+.*)" +
            "|rm(\\s+.*)"

    /**
     * Shell keywords and builtins, joined with the execute list into the LOW and MEDIUM patterns.
     */
    private val LINUX_SYSTEM_COMMANDS_REGEX =
        "alloc" +
            "|bindkey" +
            "|breaksw" +
            "|builtin" +
            "|builtins" +
            "|chdir(\\s+.*)" +
            "|dirs" +
            "|echotc" +
            "|elif(\\s+.*)" +
            "|endif" +
            "|endsw" +
            "|esca" +
            "|filetest" +
            "|fi" +
            "|foreach(\\s+.*)" +
            "|getopts(\\s+.*)" +
            "|goto(\\s+.*)" +
            "|hashstat" +
            "|hup" +
            "|jobid" +
            "|onintr" +
            "|popd" +
            "|printenv" +
            "|pushd" +
            "|readonly(\\s+.*)" +
            "|sched" +
            "|setenv" +
            "|settc" +
            "|setty" +
            "|setvar" +
            "|su" +
            "|sudo(\\s+.*)" +
            "|telltc" +
            "|ulimit" +
            "|umask" +
            "|unalias(\\s+.*)" +
            "|unhash" +
            "|unsetenv" +
            "|zcat(\\s+.*)"

    /**
     * Words that also occur in ordinary prose, joined only into the ULTRA_HIGH pattern, so at the
     * default level a sentence ending in "time" or containing " set " is rejected.
     */
    private val LINUX_SYSTEM_COMMANDS_WITH_COMMON_NAMES_REGEX =
        "alias" +
            "|bind(\\s+.*)" +
            "|break" +
            "|case(\\s+.*)" +
            "|cd(\\s+.*)" +
            "|complete(\\s+.*)" +
            "|continue" +
            "|default" +
            "|do(\\s+.*)" +
            "|done(\\s+.*)" +
            "|echo" +
            "|else" +
            "|end" +
            "|exit" +
            "|export" +
            "|false" +
            "|for(\\s+.*)" +
            "|glob" +
            "|hash" +
            "|history" +
            "|if" +
            "|jobs" +
            "|limit" +
            "|local" +
            "|log(\\s+.*)" +
            "|login" +
            "|logout" +
            "|notify" +
            "|read" +
            "|rehash" +
            "|repeat" +
            "|return" +
            "|set" +
            "|shift(\\s+.*)" +
            "|source(\\s+.*)" +
            "|stop" +
            "|suspend" +
            "|switch" +
            "|then" +
            "|time" +
            "|times" +
            "|trap" +
            "|true" +
            "|type(\\s+.*)" +
            "|uncomplete" +
            "|unhash" +
            "|until" +
            "|wait" +
            "|where" +
            "|which(\\s+.*)" +
            "|while" +
            "|who"

    private val OTHER_VULNERABLE_UTILITIES = "(\\b\\s*)wget(\\s+)|" +
            "(\\b\\s*)curl(\\s+)|" +
            "(\\b\\s*)sftp(\\s+)|" +
            "(\\b\\s*)ftp(\\s+)|" +
            "(\\b\\s*)GET(\\s+)|" +
            "(\\b\\s*)tftp(\\s+)|" +
            "(\\b\\s*)nc(\\s+)|" +
            "(\\b\\s*)socat(\\s+)"

    /**
     * Fragments such as "SELECT *", "SELECT DISTINCT name", "INSERT INTO", "DROP TABLE" and
     * "UPDATE t SET"; case does not matter because every pattern is compiled with IGNORE_CASE.
     */
    private val SQL_REGEX = "(" +
            "SELECT(\\s*)([*](\\s*)|(\\s+)DISTINCT(\\s+)(\\w+)(\\s*))" +
            "|CREATE(\\s+)TABLE|DROP(\\s+)TABLE" +
            "|INSERT(\\s+)INTO" +
            "|DELETE(\\s+)FROM" +
            "|CREATE(\\s+)INDEX" +
            "|DROP(\\s+)INDEX" +
            "|SELECT(\\s*)[(](.+)[)](\\s+)FROM" +
            "|UPDATE(\\s+)(\\w+)(,\\s*\\w+)*(\\s+)SET)"

    /**
     * Needs special characters, then optional spaces or a /path/ segment, then a SQL fragment or
     * command, then whitespace or the end of the text; "|ls" and "`rm -rf" both match.
     */
    private val SECURITY_LEVEL_LOW_REGEX = "(" + SPECIAL_CHARACTERS_REGEX + ")+(\\s*|\\s*\\/.+\\/)(" + SQL_REGEX + "|" + LINUX_EXECUTE_COMMANDS_REGEX + "|" + LINUX_SYSTEM_COMMANDS_REGEX + ")(\\s+|\$)"
    /**
     * Matches a SQL fragment or command that begins the text or follows whitespace or a slash, and
     * that ends at whitespace or the end of the text; "/bin/ls" matches through its final "/ls".
     */
    private val SECURITY_LEVEL_MEDIUM_REGEX = "(^|\\s+|[/])(" + SQL_REGEX + "|" + LINUX_EXECUTE_COMMANDS_REGEX + "|" + LINUX_SYSTEM_COMMANDS_REGEX + ")(\\s+|$)"
    /**
     * A single special character anywhere is enough, so "50% off" fails whenever this pattern is
     * selected.
     */
    private val SECURITY_LEVEL_HIGH_REGEX = SPECIAL_CHARACTERS_REGEX
    /**
     * Uses the same edges as MEDIUM over the common-name lists; in "please cd home" it matches "
     * cd home".
     */
    private val SECURITY_LEVEL_ULTRA_HIGH_REGEX = "(^|\\s+|[/])(" + LINUX_EXECUTE_COMMANDS_WITH_COMMON_NAMES_REGEX + "|" + LINUX_SYSTEM_COMMANDS_WITH_COMMON_NAMES_REGEX + ")(\\s+|$)"

    /**
     * Default cap on String.length, which counts UTF-16 units. JSONValidator's leaf checks get it
     * too because they pass no length.
     */
    private val MAX_STRING_LENGTH = 128

    /**
     * Returns VALID only if the text passes the length cap, the format pattern for type and every
     * security pattern that securityLevel selects; the first failing step returns CONTENT_INVALID
     * and skips the rest.
     */
    fun validateText(
        type: InputValidationType,
        text: String,
        maxStringLength: Int = MAX_STRING_LENGTH,
        securityLevel: SECURITY_LEVEL = SECURITY_LEVEL.ULTRA_HIGH
    ): ValidationStatus {
        //basic sanitation
        if (text.length > maxStringLength) return ValidationStatus(VALIDATION_STATUS.CONTENT_INVALID)
        // Empty or whitespace-only text returns VALID before any pattern runs, so a blank value
        // never fails here for any type.
        if (text.trim().isEmpty()) return ValidationStatus(VALIDATION_STATUS.VALID)

        // Each threshold is added when the level's order reaches that threshold's order, so one
        // call gathers every pattern up to its level; a level whose order is below LOW's leaves
        // the list empty.
        val securityChecks = mutableListOf<String>()
        if (securityLevel.order >= SECURITY_LEVEL.LOW.order) securityChecks.add(SECURITY_LEVEL_LOW_REGEX)
        if (securityLevel.order >= SECURITY_LEVEL.MEDIUM.order) securityChecks.add(SECURITY_LEVEL_MEDIUM_REGEX)
        if (securityLevel.order >= SECURITY_LEVEL.HIGH.order) securityChecks.add(SECURITY_LEVEL_HIGH_REGEX)
        if (securityLevel.order >= SECURITY_LEVEL.ULTRA_HIGH.order) securityChecks.add(SECURITY_LEVEL_ULTRA_HIGH_REGEX)

        //advanced regex types
        val regexAdvanced: String? = when (type) {
            InputValidationType.TEXT -> {
                null
            }
            InputValidationType.NUMERIC -> {
                NUMERAL_REGEX
            }
            InputValidationType.EMAIL -> {
                // Email strictness follows securityLevel rather than a separate setting.
                when (securityLevel) {
                    SECURITY_LEVEL.LOW, SECURITY_LEVEL.OFF -> {
                        EMAIL_LITE_REGEX
                    }
                    SECURITY_LEVEL.MEDIUM -> {
                        EMAIL_REGULAR_REGEX
                    }
                    SECURITY_LEVEL.HIGH, SECURITY_LEVEL.ULTRA_HIGH, SECURITY_LEVEL.UNDEFINED -> {
                        EMAIL_HEAVY_REGEX
                    }
                }

            }
            InputValidationType.ALPHANUMERIC -> {
                ALPHA_REGEX
            }
            InputValidationType.PHONE_NUMBER -> {
                PHONE_NUMBER_REGEX
            }
            InputValidationType.SOCIAL_SECURITY_NUMBER -> {
                SSN_REGEX
            }
            InputValidationType.US_CURRENCY -> {
                US_CURRENCY_REGEX
            }
            else -> {
                // FILE_CONTENTS and COMMANDS_ONLY end up here, so like TEXT they rely on the
                // security patterns alone.
                null
            }
        }
        val inputValidationErrorString = "Input failed validation $type."
        // Format patterns are anchored with ^ and $, so this search must span the whole text.
        if (!regexAdvanced.isNullOrEmpty() && !regexAdvanced.toRegex(RegexOption.IGNORE_CASE).containsMatchIn(
                text)) {
            // Only format mismatches and security hits are reported; the length rejection above
            // returns without a report.
            ErrorManager.handleError(InputValidator::class.java, inputValidationErrorString)
            return ValidationStatus(VALIDATION_STATUS.CONTENT_INVALID)
        }

        //determine if there is nothing to check at the security level
        if (securityChecks.isEmpty()) return ValidationStatus(VALIDATION_STATUS.VALID)

        //general security basics
        var match: MatchResult?
        for (regex in securityChecks) {
            // find looks for a match at any position, unlike the anchored format patterns; each
            // pattern string is compiled again on every call.
            match = regex.toRegex(RegexOption.IGNORE_CASE).find(text)
            match?.let {
                ErrorManager.handleError(
                    javaClass,
                    "Invalid input detected at: " + it.value
                )
                // Returns on the first hit, so later patterns are not tried and only one match is
                // reported.
                return ValidationStatus(VALIDATION_STATUS.CONTENT_INVALID)
            }
        }
        // Reached only when no selected pattern found anything.
        return ValidationStatus(VALIDATION_STATUS.VALID)
    }
}
