/*
 * Holds a mesh's vertex attributes, index array and counts, which BufferedMesh copies into GL
 * buffers.
 */
package app.graphics.mesh;

import app.model.FloatData;

import java.util.Vector;

public class Mesh {

    public Vector<FloatData>attributes;

    public int vertexCount, indexCount;

    public int[]indices = null;


    public Mesh(){
        attributes = new Vector<FloatData>();
    }

    /**
     * Shares the attributes Vector and indices array rather than copying them, so changes through
     * either mesh show in both.
     */
    public Mesh(Mesh mesh){

        attributes = mesh.attributes;
        indices = mesh.indices;
        vertexCount = mesh.vertexCount;
        indexCount = mesh.indexCount;
    }

}
