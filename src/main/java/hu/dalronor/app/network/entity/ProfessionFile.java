/*
 * Network file built from a CVDocument: its name comes from the document's original name and its
 * data from the document id turned into text. getJSONObject sends these as "filename" and "id",
 * and toString shows only the id.
 */
package hu.dalronor.app.network.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionFile extends NetworkFile {

    private static final long serialVersionUID = 2104730302072667118L;

    public ProfessionFile(CVDocument reader) {
        super(reader.getOrigSystemOriginalName(), String.valueOf(reader.getsEmpDocId()));
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("filename", name);
        jsonObject.put("id", data);

        return jsonObject;
    }

    @Override
    public String toString() {
        return ProfessionFile.class.getSimpleName() + "[ID=" + data + "]";
    }

}
