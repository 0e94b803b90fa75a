package it.ixriro.bimbyapp2.regioni;

/**
 * A region outline with integer vertices, tested for point containment by counting edge crossings.
 */
public class RegionePoligono {


    private int idregione;
    private String nome;
    private int[][] shape;

    RegionePoligono(int idregione, String nome, String polyline) {
        this.idregione = idregione;
        this.nome = nome;

        // Expects "x1,y1,x2,y2,...". An odd trailing value is dropped, e.g. "1,2,3,4,5" gives two
        // vertices. A non-integer entry throws NumberFormatException.
        String[] temp_coords = polyline.split(",");
        this.shape = new int[temp_coords.length/2][];
        int pos = 0;
        for(int cnt=0; cnt<temp_coords.length-1; cnt+=2) {
            this.shape[pos] = new int[2];
            this.shape[pos][0] = Integer.valueOf(temp_coords[cnt]);
            this.shape[pos][1] = Integer.valueOf(temp_coords[cnt+1]);
            pos++;
        }
    }

    /**
     * True when a ray from point toward increasing x crosses edge a-b. The edge is reordered so a
     * has the lower y.
     */
    private boolean intersects(final int[] a, final int[] b, final double[] point) {
        // the second point must be greater than the first.
        if (a[1] > b[1]) return intersects(b, a, point);
        // shift the point by some small amount along the y-axis in
        // the case where the y coordinate is an exact match.
        if (point[1] == a[1] || point[1] == b[1]) point[1] += 0.0001d;
        // intersects if the y coord of the point is in the range of a to b,
        // and the x value of the point is greater than that of which the
        // line would be at the same y coord.
        return !(
                point[1] > b[1] ||
                        point[1] < a[1] ||
                        point[0] >= Math.max(a[0], b[0]))

                && (
                point[0] < Math.min(a[0], b[0])
                        || ((point[1] - a[1]) / (point[0] - a[0]))
                        >= ((double) (b[1] - a[1]) / (b[0] - a[0])));
    }

    public boolean contains(final double[] point) {
        // intersects may shift the point, so it works on a copy and the caller's array stays
        // as it is.
        final double[] punto = point.clone();
        boolean contains = false;
        final int shape_length = this.shape.length;
        for (int i = 0; i < shape_length; i++) {
            // The modulo closes the outline from the last vertex back to the first. An odd number
            // of crossings means inside; an empty shape gives false.
            if (intersects(this.shape[i], this.shape[(i + 1) % shape_length], punto)) {
                contains = !contains;
            }
        }
        return contains;
    }


    @Override
    public String toString() {
        StringBuilder preview = new StringBuilder();
        for(int[] current_coords : this.shape) {
            int lat = current_coords[0];
            int lng = current_coords[1];
            preview.append("[");
            preview.append(lat);
            preview.append(",");
            preview.append(lng);
            preview.append("]");
        }
        return preview.toString();
    }

    public int getIdregione() {
        return idregione;
    }

    public String getNome() {
        return nome;
    }
}
