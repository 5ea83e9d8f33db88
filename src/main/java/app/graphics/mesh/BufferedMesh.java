/*
 * Copies a Mesh's index array and attribute arrays into direct, native-order NIO buffers that GL
 * calls can read. createBuffers must run before getIndexType or getVertexBuffer are used. It
 * appends one FloatBuffer per attribute, in attribute order, and getVertexBuffer relies on that
 * shared position to match names to buffers.
 */
package app.graphics.mesh;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class BufferedMesh extends Mesh {
    
    /**
     * Entry i belongs to attributes entry i. A second createBuffers call appends a second set, and
     * getVertexBuffer keeps returning the first set.
     */
    public Vector<FloatBuffer>vertexBuffers;
    /**
     * Stays null when indexCount is zero or less, because neither branch below runs.
     */
    public Buffer indexBuffer;

    public BufferedMesh(Mesh mesh) {
        super(mesh);
        vertexBuffers = new Vector<FloatBuffer>();
    }

    public void createBuffers(){
        // short indices when the count fits, int indices above that
        if(indexCount > 0 && indexCount <= Short.MAX_VALUE) {
            // Two bytes per short index, so 300 indices need 600 bytes.
            indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).
                    order(ByteOrder.nativeOrder()).
                    asShortBuffer();

            for (int i = 0; i < indexCount; i++) {
                ((ShortBuffer) indexBuffer).put((short) indices[i]);
            }
            // The puts advanced the position to the end; rewinding sets it back to 0 so GL reads
            // from the first index.
            indexBuffer.rewind();
        } else if(indexCount > 0 && indexCount > Short.MAX_VALUE){
            indexBuffer = ByteBuffer.allocateDirect(indexCount * 4).
                    order(ByteOrder.nativeOrder()).
                    asIntBuffer();

            for (int i = 0; i < indexCount; i++) {
                ((IntBuffer) indexBuffer).put(indices[i]);
            }
            indexBuffer.rewind();
        }

        for(int i = 0; i < attributes.size(); i++) {
            // Four bytes per float: 100 vertices of 3 components are 300 floats and 1200 bytes.
            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(attributes.elementAt(i).values.length * 4).
                    order(ByteOrder.nativeOrder()).
                    asFloatBuffer();
            float[] currentValues = attributes.elementAt(i).values;

            for (int x = 0; x < currentValues.length; x++) {
                vertexBuffer.put(currentValues[x]);
            }
            vertexBuffer.rewind();
            vertexBuffers.add(vertexBuffer);
        }
    }

    /**
     * The GL type of indexBuffer for glDrawElements: GL_UNSIGNED_SHORT when createBuffers made
     * short indices, GL_UNSIGNED_INT otherwise.
     */
    public int getIndexType(){
        return indexBuffer instanceof ShortBuffer ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT;
    }

    /**
     * Linear search that returns the buffer of the first attribute with this name, or null when
     * none matches. Before createBuffers, a matching name makes elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public FloatBuffer getVertexBuffer(String id){

        for(int i = 0; i < attributes.size(); i++){
            if(attributes.elementAt(i).name.equals(id))
                return vertexBuffers.elementAt(i);
        }
        return null;
    }
}
