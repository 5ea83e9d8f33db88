/*
 * Keeps a fixed-size direct float buffer of positions for a set of user particles. Each call to
 * setParticles copies every particle's position into it, in list order.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.UserParticlesController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

public class UserParticlesMesh {

    private FloatBuffer positionBuffer ;
    private int vertexCount ;

    public FloatBuffer getPositionBuffer() {

        return positionBuffer;
    }

    public int getVertexCount() {

        return vertexCount;
    }

    public UserParticlesMesh(int vertexCount){
        this.vertexCount = vertexCount ;

        positionBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // unused slots are placed far out of view
        for(int i = 0 ; i < this.vertexCount ; i++){

            positionBuffer.put(0.0f);
            positionBuffer.put(Float.MAX_VALUE);
            positionBuffer.put(0.0f);
        }

        positionBuffer.rewind();
    }

    /**
     * Writes from slot zero with no size check, so more particles than vertexCount make put throw
     * BufferOverflowException. Slots beyond the list keep their previous contents, which is the
     * far-off placeholder if they were never written.
     */
    public void setParticles(Vector<UserParticlesController.UserParticles> particles) {

        positionBuffer.clear();

        for(int i = 0 ; i < particles.size() ; i++){

            positionBuffer.put(particles.elementAt(i).getParticle().position.x);
            positionBuffer.put(particles.elementAt(i).getParticle().position.y);
            positionBuffer.put(particles.elementAt(i).getParticle().position.z);
        }

        // Rewinding leaves the position at zero while the limit stays at capacity, so all
        // vertexCount slots remain readable.
        positionBuffer.rewind();
    }
}
