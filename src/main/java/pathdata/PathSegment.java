package pathdata;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One command of SVG-like path data: its letter and its numbers.
 */
public final class PathSegment {
    public final char type;
    public final float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathSegment(PathSegment other) {
        this(other.type, other.params.clone());
    }

    /** Adds the segments to the path, through androidx core's PathParser. */
    public static void toPath(PathSegment[] segments, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathSegment segment : segments) {
            data.append(segment.type);
            for (float param : segment.params) {
                data.append(param).append(',');
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
