/*
 * Unit tests for the request helpers: query-string encoding, JSON payloads, and what the list
 * parsers return for error statuses and malformed bodies.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cv.sync.DocumentListParser;
import app.cv.sync.StringArrayParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** Query strings and payloads as the API classes build them, and the list parsers' error paths. */
public class RequestBuildingTest {

    @Test
    public void queryStringEncodesValuesInOrderAndIsEmptyWithoutParams() {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("keyword", "java fejlesztő"));
        params.add(new RequestParam("page", 2));
        params.add(new RequestParam("q", "a&b=c"));
        QueryStringBuilder builder = new QueryStringBuilder();
        // The expected string shows the rules: a leading question mark, parameters in insertion
        // order, a space as a plus, a non-ASCII letter as its UTF-8 percent bytes, and & and =
        // escaped so a value cannot split into extra parameters. An empty list gives no question
        // mark at all.
        assertEquals("?keyword=java+fejleszt%C5%91&page=2&q=a%26b%3Dc", builder.buildQueryString(params));
        assertEquals("", builder.buildQueryString(new ArrayList<RequestParam>()));
    }

    @Test
    public void payloadIsSentAsJson() {
        Object body = new PayloadHelper().process(Collections.singletonMap("email", "a@b.hu"));
        assertEquals("{\"email\":\"a@b.hu\"}", body.toString());
    }

    @Test
    public void listParsersAnswerErrorsAndMalformedBodies() {
        assertEquals(false, new StringArrayParser().processResponse(404, "[\"x\"]"));
        assertEquals(Collections.emptyList(), new StringArrayParser().processResponse(200, "{not json"));
        assertTrue(((List<?>) new DocumentListParser().processResponse(500, "<html>")).isEmpty());
    }
}
