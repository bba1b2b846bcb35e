/*
 * Translates a user search expression into an SQL SELECT over the metavalue table that yields
 * matching book_id values. The constructor resolves field names to ids and calls parseExpression,
 * which walks the text with the static patterns, emitting AND/OR joins, parentheses and one
 * book_id IN subselect per term while depthHolder tracks open groups. Saved-search and page terms
 * recurse through createSavedSearch, which parses that query into its own SubQuery, bumps
 * savedSearchCount and returns a name to select from; deleteSavedSearches removes those booklists
 * by the same count. getSortArguments separately turns the configured sort into comma-joined
 * lists.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchQueryBuilder {
    /**
     * Matched at the start of each token: "and" or "or", or "not" optionally preceded by opening
     * parentheses, each needing following whitespace, so words like "orange" or "nothing" are not
     * conjunctions. Matching is case-sensitive, so "AND" is read as a plain search word.
     */
    public static final Pattern conjunctionPattern =
            Pattern.compile("(?:and|or|(?:\\(\\s*)*not)\\s+");
    /**
     * Checked right after "and"/"or" to detect an "and not"/"or not" pair, again allowing opening
     * parentheses before the "not".
     */
    public static final Pattern negationPattern = Pattern.compile("(?:\\(\\s*)*not\\s+");
    /**
     * One whole term: optional opening parentheses, an optional "name:" prefix, an optional
     * comparison operator, then a bare word (no whitespace, quote, colon or parenthesis) or a
     * non-empty double-quoted string where \" stands for a quote, optional closing parentheses and
     * required trailing whitespace. The next three patterns match its pieces one at a time inside
     * the region this one found.
     */
    public static final Pattern termPattern = Pattern
            .compile("(?:\\(\\s*)*(?:[\\S&&[^\":\\(\\)]]+:)?(?:!>>|!<<|!=|>=|<=|=|!|>>|<<|>|<)?" +
                    "(?:[\\S&&[^\":\\(\\)]]+|\"(?:\\\\\"|[^\"])+\")(?:\\s*\\))*\\s+");
    /**
     * Field prefix of a term: a bare name followed by its colon, which parseExpression strips.
     */
    public static final Pattern fieldPrefixPattern = Pattern.compile("[\\S&&[^\":\\(\\)]]+:");
    /**
     * Alternatives are tried in order, so longer operators come first; with ">" listed before
     * ">=", the input ">=5" would yield operator ">" and value "=5".
     */
    public static final Pattern comparisonOperatorPattern =
            Pattern.compile("!>>|!<<|!=|>=|<=|=|!|>>|<<|>|<");
    /**
     * Value part of a term, with any closing parentheses and the trailing whitespace still
     * attached; parseExpression cuts them off afterwards.
     */
    public static final Pattern valueTermPattern =
            Pattern.compile("(?:[\\S&&[^\":\\(\\)]]+|\"(?:\\\\\"|[^\"])+\")(?:\\s*\\))*\\s+");
    /**
     * One opening parenthesis plus the whitespace after it; appendOpenParentheses applies it
     * repeatedly to consume a run.
     */
    public static final Pattern openParenPattern = Pattern.compile("\\(\\s*");
    public static final Pattern closeParenPattern = Pattern.compile("\\s*\\)");
    /**
     * A run of closing parentheses reaching through the trailing whitespace, used to find where a
     * value ends and its group closers begin.
     */
    public static final Pattern closeParensRunPattern = Pattern.compile("(?:\\s*\\))+\\s*");

    public final Context context;
    public final int libraryId;
    /**
     * Field definitions keyed by name; each Bundle is read for "id", "datatype", "format" and
     * "multiValued".
     */
    public final Map<String,Bundle> fieldsByName;

    public final int ownerId;
    /**
     * Consulted for "search:" terms; when null, every such term fails as an unknown saved search.
     */
    public final Map<String,Bundle> savedSearches;
    /**
     * Filled by createSavedSearch as each nested parse finishes, so a saved search used inside
     * another is added before the one that uses it.
     */
    public final ArrayList<SubQuery> subQueries;
    public final String sortField;
    public final boolean sortAscending;
    public final Integer limit;

    /**
     * Same Bundles as fieldsByName keyed by their "id", so ids in propIds resolve back to
     * definitions during parsing; if two fields share an id the later one wins.
     */
    public final HashMap<Long,Bundle> fieldsById;
    public final StringBuilder buffer;
    /**
     * Ids of the resolvable names in propNames, or null when propNames is null; names given but
     * none resolved give an empty array, which makes the constructor skip parsing.
     */
    public final String[] idStrings;
    /**
     * Ids of the metavaluePropNames that resolved, unknown names dropped; a term without a "name:"
     * prefix is matched against each of these fields.
     */
    public final Long[] propIds;
    /**
     * Number of saved-search subqueries created so far; supplies the next name index and bounds
     * the deletions in deleteSavedSearches.
     */
    public int savedSearchCount;

    /**
     * The lookups are derived before parsing because parseExpression reads propIds and fieldsById;
     * the generated SQL ends up in buffer.
     */
    public SearchQueryBuilder(Context context, int libraryId,
                              String[] propNames, String[] metavaluePropNames, String expression, LinkedHashMap<String,Bundle> fieldsByName,
                              LinkedHashMap<String,Bundle> savedSearches, String sortField, boolean sortAscending, Integer limit, int ownerId) {
        this.context = context;
        this.libraryId = libraryId;
        this.fieldsByName = fieldsByName;
        this.savedSearches = savedSearches;
        this.sortField = sortField;
        this.sortAscending = sortAscending;
        this.limit = limit;
        this.ownerId = ownerId;
        subQueries = new ArrayList<>();
        buffer = new StringBuilder();

        final HashMap<Long,Bundle> fieldsById = new HashMap<>(fieldsByName.size());
        for (Bundle field : fieldsByName.values()) {
            fieldsById.put(field.getLong("id"), field);
        }
        this.fieldsById = fieldsById;

        ArrayList<String> idStrings = null;
        if (propNames != null) {
            idStrings = new ArrayList<>();
        }
        if (idStrings != null) {
            for (String propName : propNames) {
                Bundle prop = this.fieldsByName.get(propName);
                if (prop != null)
                    idStrings.add(String.valueOf(prop.getLong("id")));
            }
        }
        this.idStrings = idStrings != null? idStrings.toArray(new String[0]) : null;

        ArrayList<Long> propIds = new ArrayList<>();
        if (metavaluePropNames != null) {
            for (String propName : metavaluePropNames) {
                Bundle prop = this.fieldsByName.get(propName);
                if (prop != null)
                    propIds.add(prop.getLong("id"));
            }
        }
        this.propIds = propIds.toArray(new Long[0]);

        // With property names given but none known, parsing is skipped entirely, so buffer stays
        // empty and no syntax error is raised for the expression.
        if (this.idStrings != null && this.idStrings.length == 0) {
            return;
        }

        // Any failure that is not already a QueryException, runtime errors included, is wrapped in
        // one carrying the localized build-error text and the cause.
        try {
            parseExpression(expression, buffer);
        } catch (Throwable e) {
            throw ((e instanceof QueryException)? (QueryException)e :
                    new QueryException(ELibraryResources.INSTANCE.getString("SEARCH_EXPRESSION_BUILD_ERROR"), e));
        }
    }

    /**
     * Consumes consecutive "(" tokens between start and end, writing one "(" and one depth
     * increment per token, with "NOT " written once before the first when negate is set. Returns
     * the position just past the last parenthesis consumed, or start unchanged if none is there.
     * For "( ( a" from 0 it writes "((", adds 2 to the depth and returns 4.
     */
    public static int appendOpenParentheses(int start, int end, BooleanHolder2 depthHolder,
            boolean negate, StringBuilder builder, Matcher openParenPattern) {
        int applied = start;
        while (start < end) {
            openParenPattern.region(start, end);
            if (openParenPattern.lookingAt()) {
                if (negate)
                    builder.append("NOT ");
                negate = false;
                builder.append("(");
                // depthHolder keeps its count as a boxed Number in value; it is unboxed,
                // incremented and stored back.
                final Object o = depthHolder.value;
                final int od = ((Number)o).intValue();
                depthHolder.value = od + 1;
                applied = openParenPattern.end();
                start = openParenPattern.end();
            } else {
                start = end;
            }
        }
        return applied;
    }

    /**
     * Opens the WHERE parenthesis without closing it; every caller appends the matching ")" after
     * its predicate.
     */
    public static void appendSelectHeader(StringBuilder builder) {
        builder.append("SELECT DISTINCT "); builder.append("book_id");
        builder.append(" FROM "); builder.append("metavalue");
        builder.append(" WHERE (");
    }

    /**
     * Opens the IN list; callers append the subselect and its closing ")".
     */
    public static void appendInClause(boolean negate, StringBuilder builder) {
        builder.append("book_id");
        if (negate)
            builder.append(" NOT");
        builder.append(" IN (");
    }

    /**
     * For text, "<<" and ">>" become LIKE and their negations NOT LIKE, while for numbers they act
     * as "<" and ">" with negations ">=" and "<=". A bare "!" and a missing operator reach the
     * final line, giving NOT LIKE or LIKE for text and "!=" or "=" otherwise. So "name:foo" is a
     * substring LIKE, but "name:=foo" is an exact text comparison.
     */
    public static String operatorToSql(String operator, String dataType) {
        boolean containsOperator = operator != null;
        boolean textData = "text".equals(dataType);
        if (operator != null) {
            switch (operator) {
                case "<<":
                    return textData ? " LIKE " : "<";
                case ">>":
                    return textData ? " LIKE " : ">";
                case "!<<":
                    return textData ? " NOT LIKE " : ">=";
                case "!>>":
                    return textData ? " NOT LIKE " : "<=";
                // "!" has no mapping of its own: it leaves the switch and takes the negated form
                // below because containsOperator is true.
                case "!":
                    break;
                default:
                    // Plain SQL comparison operators are used as they are
                    return operator;
            }
        }
        return textData ? (containsOperator ? " NOT LIKE " : " LIKE ") :
                containsOperator ? "!=" : "=";
    }

    /**
     * Surrounding quotes are removed, LIKE operators get % wildcards, \" is unescaped, and with a
     * data type the value is quoted for text or parsed as boolean, double, date or long. A
     * conversion failure returns null, which callers treat as the value not fitting the field;
     * with no data type the stripped text is returned as is. E.g. abc with type text, LIKE and
     * prefix operator ">>" gives '%abc'.
     */
    public static String valueToSql(String valueTerm, String dataType, String format,
            String postfixedOperator, String prefixedOperator) {
        // A leading quote implies a closing one, as termPattern requires for quoted values; both
        // are dropped.
        if (valueTerm.charAt(0) == '"') {
            valueTerm = valueTerm.substring(1, valueTerm.length() - 1);
        }
        // With "<<" or "!<<" no leading % is added, so the value must open the text (abc%); with
        // ">>" or "!>>" no trailing % is added, so it must close it (%abc). Without either, %abc%
        // matches anywhere.
        final boolean startsWithWildCard = prefixedOperator != null && prefixedOperator.endsWith("<<");
        final boolean endsWithWildCard = prefixedOperator != null && prefixedOperator.endsWith(">>");
        if (" LIKE ".equals(postfixedOperator) || " NOT LIKE ".equals(postfixedOperator)) {
            valueTerm = StringUtils.surround(startsWithWildCard ? "" : "%", valueTerm, endsWithWildCard ? "" : "%");
        }
        // Runs after the wildcards and before apostrophe doubling, so a quoted say \"hi\" reaches
        // SQL as '%say "hi"%' under LIKE.
        valueTerm = valueTerm.replace("\\\"", "\"");
        if (dataType != null) {
            // Apostrophes are doubled as SQL string literals require; the other branches parse
            // this string, so only numbers or 1/0 are emitted for them.
            final String sqlTerm = valueTerm.replace("'", "''");
            try {
                if ("text".equals(dataType)) {
                    valueTerm = "'"+sqlTerm+"'";
                } else if ("bool".equals(dataType)) {
                    // Boolean.parseBoolean does not throw: "true" in any letter case gives 1 and
                    // every other value 0.
                    valueTerm = Boolean.parseBoolean(sqlTerm) ? "1" : "0";
                } else if ("float".equals(dataType)) {
                    valueTerm = String.valueOf(Double.parseDouble(sqlTerm));
                } else {
                    if ("int".equals(dataType) && "date".equals(format)) {
                        valueTerm = String.valueOf(BookMetadataHelper.parseDate(sqlTerm).getTime());
                    } else {
                        valueTerm = String.valueOf(Long.parseLong(sqlTerm));
                    }
                }
            } catch (Throwable e) {
                // Any parse error, such as "12x" for an int field or an unparsable date, ends here
                // as null.
                valueTerm = null;
            }
        }
        return valueTerm;
    }

    /**
     * Deletes the booklists for saved searches 0 up to savedSearchCount-1 through the eBook
     * content provider, ignoring any failure, then resets the counter so numbering restarts at 0.
     */
    public final void deleteSavedSearches() {
        Context context = this.context;
        try {
            int count = this.savedSearchCount;
            for (int i = 0; i < count; i++) {
                ContentResolver contentResolver = context.getContentResolver();
                String authority = context.getPackageName() + ".provider.eBook";
                Uri booksUri = Uri.parse("content://" + authority + "/books");
                contentResolver.delete(Uri.withAppendedPath(booksUri,
                        libraryId + "/booklist/" + Uri.encode("saved_search_" + i)), null, null);
            }
        } catch (Throwable e) {
            // best-effort cleanup
        }
        // Reset even when a deletion threw and the loop stopped early.
        this.savedSearchCount = 0;
    }

    /**
     * Each loop pass reads one optional conjunction and one term: joins become " AND " or " OR ",
     * a "not" turns the term's IN into NOT IN, and a term opening with "(" only emits its
     * parentheses and sets conjunctionEmpty so the next term is not joined. Value terms become
     * book_id IN subselects, and trailing ")" close groups while the depth is above zero.
     * createSavedSearch re-enters it with a fresh builder and its own depth count.
     */
    public final void parseExpression(String expression, StringBuilder builder) {
        final String[] allColumnNames = MultiRoleHelper.allColumnNames;
        // Every token pattern expects trailing whitespace, so the trimmed expression gets a final space
        expression = StringUtils.concat(expression.trim(), " ");
        // All matchers read the padded expression and are re-scoped with region before each use,
        // so lookingAt only matches at the region start.
        final Matcher conjunctionMatcher = conjunctionPattern.matcher(expression);
        final Matcher negationMatcher = negationPattern.matcher(expression);
        final Matcher termMatcher = termPattern.matcher(expression);
        final Matcher fieldPrefixMatcher = fieldPrefixPattern.matcher(expression);
        final Matcher comparisonOperatorMatcher = comparisonOperatorPattern.matcher(expression);
        final Matcher valueTermMatcher = valueTermPattern.matcher(expression);
        final Matcher openParenMatcher = openParenPattern.matcher(expression);
        final Matcher closeParenMatcher = closeParenPattern.matcher(expression);
        final Matcher closeParensRunMatcher = closeParensRunPattern.matcher(expression);
        final int exprLength = expression.length();
        // TRUE while the next term starts a (sub)expression and needs no conjunction before it
        Boolean conjunctionEmpty = Boolean.TRUE;
        // Current open-group depth: raised by appendOpenParentheses, lowered by each matched ")",
        // and required to be zero at the end.
        BooleanHolder2 depthHolder = new BooleanHolder2(0);
        int s;

        // For "a or not (b c)" the output is SELECT DISTINCT book_id FROM metavalue WHERE (book_id
        // IN (..a..) OR NOT (book_id IN (..b..) AND book_id IN (..c..))).
        appendSelectHeader(builder);

        int i = 0;
        while (i < exprLength) {
            Boolean negate = Boolean.FALSE;

            conjunctionMatcher.region(i, expression.length());
            if (conjunctionMatcher.lookingAt()) {
                String conjunction = conjunctionMatcher.group().trim();
                s = conjunctionMatcher.end();
                boolean next;
                if (s < expression.length()) {
                    Boolean openParen = conjunction.contains("(");
                    int parenStart;
                    // At the start of the expression or a group nothing is joined: a leading
                    // "and"/"or" is not consumed, since s returns to i, so it is searched as a
                    // word, while a leading "not" negates the first term.
                    if (conjunctionEmpty.equals(Boolean.TRUE)) {
                        if (!conjunction.contains("not")) {
                            next = false;
                            parenStart = i;
                        } else {
                            negate = Boolean.TRUE;
                            parenStart = i;
                            next = true;
                        }
                    } else {
                        // Only "or" gives OR; "and" and the bare "not" form, as in "a not b", both
                        // give AND.
                        builder.append("or".equals(conjunction) ? " OR " : " AND ");
                        if (!conjunction.contains("not")) {
                            // A "not" after "and"/"or", as in "a or not b", is folded in, but not
                            // when it would end the expression; then it is read as a search word.
                            negationMatcher.region(s, expression.length());
                            int negationEnd;
                            if (negationMatcher.lookingAt()
                                    && (negationEnd = negationMatcher.end()) < expression.length()) {
                                String negation = negationMatcher.group();
                                openParen = negation.contains("(");
                                negate = Boolean.TRUE;
                            } else {
                                negationEnd = s;
                            }
                            parenStart = s;
                            // For "a or ( not b)" the span from parenStart to s holds the "("
                            // before "not", so it is written below and the negation applies inside
                            // the group.
                            s = negationEnd;
                        } else {
                            negate = Boolean.TRUE;
                            parenStart = i;
                        }
                        next = true;
                    }
                    // Parentheses swallowed by the conjunction or negation pattern are written
                    // here without NOT; the negation is carried by the term's NOT IN instead.
                    if (openParen.equals(Boolean.TRUE)) {
                        appendOpenParentheses(parenStart, s, depthHolder, false, builder, openParenMatcher);
                    }
                } else {
                    // The conjunction word is the last token here, as in "a and"; it is reparsed
                    // below as a plain term joined by AND.
                    if (!conjunctionEmpty.equals(Boolean.TRUE)) {
                        builder.append(" AND ");
                    }
                    next = false;
                }
                // When nothing was consumed, the term is matched again from i.
                if (!next) {
                    s = i;
                }
            } else {
                // Adjacent terms with no conjunction, as in "a b", are joined by AND.
                if (!conjunctionEmpty.equals(Boolean.TRUE)) {
                    builder.append(" AND ");
                }
                s = i;
            }
            conjunctionEmpty = Boolean.FALSE;
            // Captured before any "field:false" flip below.
            boolean negated = negate.equals(Boolean.TRUE);
            termMatcher.region(s, expression.length());
            if (!termMatcher.lookingAt()) {
                // Positions are 1-based offsets; the padding only adds a trailing space, so they
                // also fit the trimmed text shown with them.
                throw new SearchSyntaxException(s+1, expression.trim());
            }
            int termStart = termMatcher.start();
            String term = termMatcher.group();
            int termLength = term.length();
            int termEnd = s + termLength;
            String fieldName = null;
            String operator = null;
            String valueTerm;
            String value;

            // A term starting with "(" is handled at the bottom of the loop, where only its
            // parentheses are consumed and the rest is matched again on the next pass.
            openParenMatcher.region(s, termEnd);
            if (!openParenMatcher.lookingAt()) {
                fieldPrefixMatcher.region(s, termEnd);
                // The colon is dropped, so "title:abc" gives fieldName "title", and termLength
                // shrinks so the following matches stay inside this term.
                if (fieldPrefixMatcher.lookingAt()) {
                    String prefix = fieldPrefixMatcher.group();
                    int nameLength = prefix.length() - 1;
                    fieldName = prefix.substring(0, nameLength < 0 ? 0 : nameLength);
                    termLength -= fieldPrefixMatcher.group().length();
                    s = fieldPrefixMatcher.end();
                }
                comparisonOperatorMatcher.region(s, s + termLength);
                if (comparisonOperatorMatcher.lookingAt()) {
                    operator = comparisonOperatorMatcher.group();
                    termLength -= comparisonOperatorMatcher.group().length();
                    s = comparisonOperatorMatcher.end();
                }

                // "title:> " passes termPattern with value ">", but here ">" is taken as the
                // operator and only whitespace remains, so this check fails at the term's start.
                valueTermMatcher.region(s, s + termLength);
                if (!valueTermMatcher.lookingAt()) {
                    throw new SearchSyntaxException(termStart+1, expression.trim());
                }
                valueTerm = valueTermMatcher.group();
                final int valueStart = valueTermMatcher.start();
                // i moves past the value, its closing parentheses and trailing whitespace, so the
                // next pass starts at the following token.
                i = valueTermMatcher.end();
                final int end = i;

                // Closing parentheses trailing the value belong to the term; find where they begin
                closeParensRunMatcher.region(valueStart, end);
                // valueEnd changes only when a run of ")" reaches the term's end, so a ")" inside
                // a quoted value is kept; for "b)) " the value "b" ends where "))" starts.
                int valueEnd = end;
                for (int j = valueStart; j < end; ) {
                    if (closeParensRunMatcher.find()) {
                        if (closeParensRunMatcher.end() >= end) {
                            valueEnd = closeParensRunMatcher.start();
                        }
                        j = closeParensRunMatcher.end();
                    } else {
                        j = end;
                    }
                }
                String termText;
                // termText is the term without its closing parentheses and is used only in error
                // messages.
                if (valueEnd >= end) {
                    termText = term.trim();
                } else {
                    termText = expression.substring(termStart, valueEnd);
                }

                // Saved-search and page terms take a plain value; any operator is rejected.
                if (("search".equals(fieldName) || "P".equals(fieldName)) && operator != null) {
                    throw new LoadException(ELibraryResources.INSTANCE
                            .format("SEARCH_EXPRESSION_OP_NOT_ALLOWED", termText), null);
                }

                // Value without its trailing parentheses; the trim below removes the whitespace.
                if (valueEnd < end) {
                    valueTerm = expression.substring(valueStart, valueEnd);
                }
                value = valueTerm.trim();
                if ("search".equals(fieldName)) {
                    // With no data type valueToSql only strips quotes and unescapes \", so
                    // search:"My list" looks up the name My list.
                    String savedSearchName = valueToSql(value, null, null, null, null);
                    Bundle bundle = savedSearches == null? null :
                            savedSearches.get(savedSearchName);
                    if (bundle != null) {
                        // Parses the saved query recursively into its own SubQuery; the returned
                        // name is then selected from as a table.
                        savedSearchName = createSavedSearch(bundle);
                        appendInClause(negated, builder);
                        builder.append("SELECT "); builder.append("book_id");
                        builder.append(" FROM "); builder.append(savedSearchName);
                        builder.append(")");
                    } else {
                        throw new LoadFailureException(ELibraryResources.INSTANCE
                                .format("SEARCH_EXPRESSION_NO_SAVED_SEARCH", termText,
                                        savedSearchName != null? savedSearchName : ""), null);
                    }
                } else if ("P".equals(fieldName)) {
                    Bundle bundle = null;
                    try {
                        // A non-numeric value, a thrown error or a null result leaves bundle null,
                        // reported below as a missing "P" field.
                        bundle = ReaderUtils.buildPageQueryBundle(Integer.parseInt(value), ownerId);
                    } catch (Throwable ignored) {
                        // not a valid page query; reported below
                    }
                    if (bundle != null) {
                        String savedSearchName = createSavedSearch(bundle);
                        appendInClause(negated, builder);
                        builder.append("SELECT "); builder.append("book_id");
                        builder.append(" FROM "); builder.append(savedSearchName);
                        builder.append(")");
                    } else {
                        throw new MissingFieldException(termText, "P");
                    }
                } else if (fieldName == null) {
                    StringBuilder buffer = new StringBuilder();
                    // An unprefixed term is tried against each metavalue field; fields whose type
                    // cannot hold the value are skipped and the rest are ORed. E.g. "42" over a
                    // text and an int field gives two alternatives, while "abc" keeps only the
                    // text one.
                    for (Long fieldId : propIds) {
                        Bundle bundle = fieldsById.get(fieldId);
                        String dataType = bundle.getString("datatype");
                        String format = bundle.getString("format");
                        String sqlOperator = operatorToSql(operator, dataType);
                        String sqlValue = valueToSql(value, dataType, format, sqlOperator, operator);
                        if (sqlValue != null) {
                            final long fid = bundle.getLong("id");
                            final boolean multiValued = bundle.getBoolean("multiValued");
                            String valueName = "text".equals(dataType) ? "text_value" : "num_value";
                            if (buffer.length() > 0)
                                buffer.append(" OR ");
                            buffer.append("("); buffer.append("metavalue");
                            buffer.append("."); buffer.append("prop_id");
                            buffer.append("=");
                            buffer.append(fid);
                            buffer.append(" AND ");
                            buffer.append("metavalue"); buffer.append(".");
                            buffer.append(valueName);
                            buffer.append(sqlOperator);
                            buffer.append(sqlValue);
                            // Fields not marked multiValued are compared only on their sequence-0
                            // row.
                            if (!multiValued) {
                                buffer.append(" AND ");
                                buffer.append("metavalue"); buffer.append(".");
                                buffer.append("sequence"); buffer.append("=0");
                            }
                            buffer.append(")");
                        }
                    }
                    // When no field accepts the value, the term's IN clause matches no book.
                    if (buffer.length() == 0)
                        buffer.append("0");
                    String predicate = buffer.toString();
                    appendInClause(negated, builder);
                    appendSelectHeader(builder);
                    builder.append(predicate);
                    builder.append(")");
                    builder.append(")");
                } else {
                    // Synonyms are applied before lookup, so an alias resolves to the field it
                    // maps to.
                    String synonym = (String) EpubMetadata.synonyms.get(fieldName);
                    if (synonym != null) {
                        fieldName = synonym;
                    }
                    Bundle bundle;
                    // Without an operator, a literal true or false tests for a non-null value
                    // instead of comparing, even for text fields.
                    if (operator == null && ("true".equals(value) || "false".equals(value))) {
                        boolean isTrue = "true".equals(value);
                        bundle = fieldsByName.get(fieldName);
                        // Names absent from fieldsByName fall back to built-in definitions when
                        // listed in allColumnNames; otherwise MissingFieldException is thrown.
                        if (bundle == null && ArrayHelper.contains(allColumnNames, fieldName)) {
                            bundle = BookMetadataHelper.getFieldDefinition(fieldName);
                        }
                        if (bundle != null) {
                            String dataType = bundle.getString("datatype");
                            final long fid = bundle.getLong("id");
                            String valueName = "text".equals(dataType) ? "text_value" : "num_value";
                            // "field:false" selects the books that lack a value
                            if (!isTrue) {
                                negated = !negated;
                            }
                            appendInClause(negated, builder);
                            appendSelectHeader(builder);
                            builder.append("prop_id"); builder.append("=");
                            builder.append(fid);
                            builder.append(" AND "); builder.append(valueName);
                            builder.append(" NOT NULL");
                            builder.append(")");
                            builder.append(")");
                        } else {
                            throw new MissingFieldException(termText, fieldName);
                        }
                    } else {
                        bundle = fieldsByName.get(fieldName);
                        if (bundle == null && ArrayHelper.contains(allColumnNames, fieldName)) {
                            bundle = BookMetadataHelper.getFieldDefinition(fieldName);
                        }
                        if (bundle != null) {
                            String dataType = bundle.getString("datatype");
                            String format = bundle.getString("format");
                            String sqlOperator = operatorToSql(operator, dataType);
                            String sqlValue = valueToSql(value, dataType, format, sqlOperator, operator);
                            // Unlike the unprefixed case, a value that fails conversion, such as
                            // "abc" for an int field, is an error; a date field is reported by its
                            // format "date".
                            if (sqlValue == null) {
                                throw new SearchDataException(ELibraryResources.INSTANCE
                                        .format("SEARCH_EXPRESSION_INVALID_DATA", termText,
                                                "int".equals(dataType) && "date".equals(format)? format : dataType), null);
                            }
                            final long fid = bundle.getLong("id");
                            final boolean multiValued = bundle.getBoolean("multiValued");
                            String valueName = "text".equals(dataType) ? "text_value" : "num_value";
                            // Same shape as the unprefixed clause, with unqualified column names
                            // since only metavalue is in the subselect.
                            appendInClause(negated, builder);
                            appendSelectHeader(builder);
                            builder.append("prop_id"); builder.append("=");
                            builder.append(fid);
                            builder.append(" AND "); builder.append(valueName);
                            builder.append(sqlOperator);
                            builder.append(sqlValue);
                            if (!multiValued) {
                                builder.append(" AND ");
                                builder.append("sequence"); builder.append("=0");
                            }
                            builder.append(")");
                            builder.append(")");
                        } else {
                            throw new MissingFieldException(termText, fieldName);
                        }
                    }
                }
                // Each trailing ")" closes one open group; one arriving at depth zero stops the
                // scan and raises MismatchedBracketsException at the 1-based position just after
                // the value.
                if (valueEnd < end) {
                    int j = valueEnd;
                    boolean next2 = true;
                    while (next2 && j < end) {
                        closeParenMatcher.region(j, end);
                        if (closeParenMatcher.lookingAt()) {
                            final Object o = depthHolder.value;
                            final int nDepth = ((Number)o).intValue();
                            if (nDepth > 0) {
                                depthHolder.value = ((Number)depthHolder.value).intValue() - 1;
                                builder.append(")");
                            } else {
                                next2 = false;
                            }
                            j = closeParenMatcher.end();
                        } else {
                            j = end;
                        }
                    }
                    if (!next2) {
                        throw new MismatchedBracketsException(valueEnd + 1, expression.trim());
                    }
                }
                continue;
            }
            // The term opens a group; its first term needs no conjunction
            i = appendOpenParentheses(s, termMatcher.end(), depthHolder, negated, builder, openParenMatcher);
            conjunctionEmpty = Boolean.TRUE;
        }
        // Closes the WHERE "(" from the first appendSelectHeader; the depth check runs after it,
        // so an unclosed group is reported at the expression's end.
        builder.append(")");
        final Object o = depthHolder.value;
        final int endDepth = ((Number)o).intValue();
        if (endDepth > 0) {
            throw new MismatchedBracketsException(exprLength, expression.trim());
        }
    }

    /**
     * The name index is taken before parsing, so saved searches nested in this one get higher
     * numbers. Sorting uses the saved search's sortProp and sortAsc when that field is known, else
     * the builder's sortField and sortAscending; the limit is the saved one when positive, else
     * the builder's, else none.
     */
    public final String createSavedSearch(Bundle bundle) {
        // Post-increment: the first call uses 0, and savedSearchCount then counts created
        // subqueries for deleteSavedSearches.
        String name = StringUtils.prefixWithNumber(savedSearchCount++, "saved_search_");
        StringBuilder buffer = new StringBuilder();
        // Parse errors propagate from here after the counter has already advanced.
        parseExpression(bundle.getString("query"), buffer);
        String sortField = this.sortField;
        String order = "DESC";
        Bundle sortProp = fieldsByName.get(bundle.getString("sortProp"));
        String[] sortSpec;
        // The column follows the sort field's data type, text_value for text and num_value
        // otherwise, including when no field is found; the direction falls back to DESC.
        if (sortProp != null) {
            String sortDataType = sortProp.getString("datatype");
            boolean sortAsc = bundle.getBoolean("sortAsc");
            sortSpec = new String[] { "text".equals(sortDataType) ? "text_value" : "num_value",
                    sortAsc ? "ASC" : order,
            };
        } else {
            Bundle defSortProp = sortField != null ? fieldsByName.get(sortField) : null;
            String sortDataType = defSortProp != null ? defSortProp.getString("datatype") : null;
            sortSpec = new String[] { "text".equals(sortDataType) ? "text_value" : "num_value",
                    sortAscending ? "ASC" : order,
            };
        }

        Context context = this.context;
        Uri bookQueryUri = Uri.withAppendedPath(
                StringUtils.concatParts("content://",
                        StringUtils.concat(context.getPackageName(), ".provider.eBook"), "/books"),
                libraryId+"/booklist/"+Uri.encode(name));

        String query = buffer.toString();
        // Looked up again for its id; with neither a saved nor a default sort field the id is 0.
        sortProp = fieldsByName.get(bundle.getString("sortProp"));
        Long sortPropId = sortProp != null ? sortProp.getLong("id") : null;
        if (sortPropId == null) {
            Bundle defSortProp = fieldsByName.get(sortField);
            sortPropId = defSortProp != null ? defSortProp.getLong("id") : 0L;
        }
        String sortPropIdValue = String.valueOf(sortPropId.longValue());
        String sortColName = sortSpec[0];
        String sortDirection = sortSpec[1];
        // A missing "limit" reads as 0 from the Bundle and so counts as no saved limit.
        int savedLimit = bundle.getInt("limit");
        String limitValue = null;
        if (savedLimit > 0) {
            limitValue = String.valueOf(savedLimit);
        } else if (limit != null) {
            limitValue = String.valueOf(limit.intValue());
        }
        // Holds the booklist URI, the generated SQL and the sort and limit strings, and is
        // recorded in subQueries.
        SubQuery subQuery = new SubQuery(this, bookQueryUri, query, sortPropIdValue,
                sortColName, sortDirection, limitValue);
        subQueries.add(subQuery);
        return name;
    }

    /**
     * Looks sortField up as a stored sort, then as its default. Each property name with a known id
     * adds its id, text_value or num_value per isTextFlags, and a direction, "DEFAULT" taking the
     * builder's sortAscending; lists are comma-joined in order, e.g. "12,7",
     * "text_value,num_value", "ASC,DESC". The fallback "0", "text_value", "DEFAULT" is added when
     * no property resolved.
     */
    public final String[] getSortArguments() {
        ArrayList<String> values = new ArrayList<>();
        final SortRepository repo = new SortRepository(context, libraryId);
        Bundle sortBundle = repo.loadSort(sortField);
        // The sort field is first looked up as a stored sort, then as its default sort.
        if (sortBundle == null) {
            sortBundle = repo.getDefaultSort(sortField);
        }
        boolean useDefault = true;
        if (sortBundle != null) {
            String[] propNames = sortBundle.getStringArray("propNames");
            String[] dirs = sortBundle.getStringArray("dirs");
            boolean[] isTextFlags = sortBundle.getBooleanArray("isTextFlags");
            StringBuilder propIds = new StringBuilder();
            StringBuilder colNames = new StringBuilder();
            StringBuilder directions = new StringBuilder();
            Bundle bundle;
            long fid;
            // propNames, dirs and isTextFlags are read as parallel arrays indexed by i.
            for (int i = 0, len = propNames.length; i < len; i++) {
                bundle = fieldsByName.get(propNames[i]);
                fid = bundle != null ? bundle.getLong("id") : 0;
                // Unknown names get id 0 and are left out of all three lists, which keeps them
                // aligned.
                if (fid > 0) {
                    if (propIds.length() > 0) {
                        propIds.append(",");
                        colNames.append(",");
                        directions.append(",");
                    }
                    propIds.append(fid);
                    colNames.append(isTextFlags[i] ? "text_value" : "num_value");
                    directions.append("DEFAULT".equals(dirs[i])
                            ? (sortAscending ? "ASC" : "DESC") : dirs[i]);
                    useDefault = false;
                }
            }
            values.add(propIds.toString());
            values.add(colNames.toString());
            values.add(directions.toString());
        }
        if (useDefault) {
            values.add("0");
            values.add("text_value");
            values.add("DEFAULT");
        }
        return values.toArray(new String[0]);
    }
}
