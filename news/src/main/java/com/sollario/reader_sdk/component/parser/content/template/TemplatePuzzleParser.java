/*
 * Builds a TemplatePuzzle from one JSON object. The base parser first sets mRootJson from the
 * input, then each known key is copied onto a new puzzle, and the puzzle is both stored as mResult
 * and returned.
 */
package com.sollario.reader_sdk.component.parser.content.template;

import com.sollario.reader_sdk.component.object.content.template.TemplatePuzzle;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads a puzzle of a template page.
 */
public class TemplatePuzzleParser extends BasicParser<TemplatePuzzle> {

    @Override
    public TemplatePuzzle parse(Object json, int position) {
        // Must run before mRootJson is read, because it fills mRootJson from the raw input; when
        // that yields no object, null is returned and nothing is stored.
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        TemplatePuzzle puzzle = new TemplatePuzzle();
        // A missing id gives an empty string, while the other text fields use a null default and
        // stay null.
        puzzle.setId(mRootJson.optString("id"));
        puzzle.setPuzzleType(mRootJson.optString("type", null));
        puzzle.setImageId(mRootJson.optString("imageid", null));
        puzzle.setParentId(mRootJson.optString("parentid", null));
        puzzle.setTemplateHtml(mRootJson.optString("html", null));
        puzzle.setTemplateId(mRootJson.optString("templateid", null));
        // A missing allowimages gives false, and a missing templatesize below gives 0.
        puzzle.setAllowImages(mRootJson.optBoolean("allowimages"));
        puzzle.setTemplateName(mRootJson.optString("templatename", null));
        puzzle.setTemplateSize(mRootJson.optInt("templatesize"));
        mResult = puzzle;
        return puzzle;
    }
}
