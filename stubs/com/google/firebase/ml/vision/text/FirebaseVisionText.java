// Stand-in for Firebase ML Kit's FirebaseVisionText (not served): recognised text as blocks, lines
// and elements (words), each with its text and bounding box.
package com.google.firebase.ml.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionText {
    private final List<TextBlock> blocks = new ArrayList<>();

    public String getText() {
        return join(blocks, "\n");
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    private static String join(List<? extends Item> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Item item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item.getText());
        }
        return sb.toString();
    }

    static class Item {
        final Rect box;

        Item(Rect box) {
            this.box = box;
        }

        public String getText() {
            return "";
        }

        /**
         * Only text and bounding box exist in this stub; ML Kit's blocks, lines and elements also
         * give corner points, confidence and recognised languages.
         */
        public Rect getBoundingBox() {
            return box;
        }
    }

    public static class TextBlock extends Item {
        final List<Line> lines = new ArrayList<>();

        TextBlock(Rect box) {
            super(box);
        }

        @Override
        public String getText() {
            return join(lines, "\n");
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line extends Item {
        final List<Element> elements = new ArrayList<>();

        Line(Rect box) {
            super(box);
        }

        @Override
        public String getText() {
            return join(elements, " ");
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element extends Item {
        private final String text;

        Element(String text, Rect box) {
            super(box);
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }
    }
}
