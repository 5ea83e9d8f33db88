/*
 * Holds a fixed-capacity, native-order direct float buffer of particle positions (x, y, z per
 * particle) and a matching short index buffer for drawing them. The constructor sizes both buffers
 * and fills the indices once. setPositions later overwrites positions from the start and rewinds,
 * so readers take both buffers from position zero.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh;

import app.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class ParticlesDNAField {
    private int particlesCount ;
    private int vertexCount ;
    private int indexCount ;
    private FloatBuffer positionBuffer ;
    private ShortBuffer indexBuffer ;

    /**
     * Throws when given more positions than the capacity. With fewer, slots past the last one
     * written keep their earlier values, which are zeros from allocation the first time.
     */
    public void setPositions(Vector<Vector3> positions) {
        if(positions.size() > particlesCount){

            throw new RuntimeException("too much particles");
        }
        positionBuffer.clear();

        for(int i = 0 ; i < positions.size() ; i ++){

            positionBuffer.put(positions.elementAt(i).x);
            positionBuffer.put(positions.elementAt(i).y);
            positionBuffer.put(positions.elementAt(i).z);
        }

        positionBuffer.rewind();
    }

    public ParticlesDNAField(int particlesCount){
        this.particlesCount = particlesCount ;
        vertexCount = particlesCount;
        indexCount = particlesCount ;

        // Each particle takes three 4-byte floats, so 1000 particles need 12000 bytes; the index
        // buffer needs 2 bytes per index.
        positionBuffer = ByteBuffer.allocateDirect(particlesCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

        for(int i = 0 ; i < particlesCount ; i++){

            // Index i points at vertex i and is stored as a 16-bit short.
            indexBuffer.put((short)i);
        }

        positionBuffer.rewind();
        indexBuffer.rewind();
    }

    public ShortBuffer getIndexBuffer(){

        return  indexBuffer ;
    }

    public int getIndexCount(){

        return indexCount ;
    }

    public int getParticlesCount() {

        return particlesCount;
    }

    public FloatBuffer getPositionBuffer() {

        return positionBuffer;
    }

    public int getVertexCount() {

        return vertexCount;
    }
}
