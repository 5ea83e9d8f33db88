/*
 * Checks that an index count of exactly Short.MAX_VALUE still gets a ShortBuffer of indices, and
 * that every index is copied into it.
 */
package app.graphics.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ShortBuffer;

import org.junit.Test;

public class BufferedMeshTest {

    @Test
    public void aMeshOfShortMaxValueIndicesGetsShortIndices() {
        Mesh mesh = new Mesh();
        mesh.indexCount = Short.MAX_VALUE;
        mesh.indices = new int[mesh.indexCount];
        // The other indices stay 0, so a 7 in the last slot shows that the copy reaches the end of
        // the array.
        mesh.indices[mesh.indexCount - 1] = 7;

        BufferedMesh buffered = new BufferedMesh(mesh);
        buffered.createBuffers();

        assertTrue(buffered.indexBuffer instanceof ShortBuffer);
        assertEquals(Short.MAX_VALUE, buffered.indexBuffer.limit());
        assertEquals(7, ((ShortBuffer) buffered.indexBuffer).get(Short.MAX_VALUE - 1));
    }
}
