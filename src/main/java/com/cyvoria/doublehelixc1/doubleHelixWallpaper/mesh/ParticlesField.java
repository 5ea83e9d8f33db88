/*
 * Scatters a fixed number of particles uniformly at random inside an axis-aligned box centred on a
 * given point. It writes them once into a direct float buffer, alongside a sequential short index
 * buffer. All the work happens in the constructor, and the getters only expose the results. Both
 * buffers are rewound so readers start at zero.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh;

import app.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ParticlesField  {
    private int particlesCount ;
    private int vertexCount ;
    private int indexCount ;
    private FloatBuffer positionBuffer ;
    private ShortBuffer indexBuffer ;

    private float width ;
    private float height ;
    private float depth ;
    /**
     * The caller's vector object is kept as given, and getPosition returns that same object.
     */
    private Vector3 position ;

    public ParticlesField(float width , float height , float depth , Vector3 position , int particlesCount){
        this.width = width ;
        this.height = height ;
        this.depth = depth ;
        this.position = position ;
        this.particlesCount = particlesCount ;
        vertexCount = particlesCount;
        indexCount = particlesCount ;

        positionBuffer = ByteBuffer.allocateDirect(particlesCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

        for(int i = 0 ; i < particlesCount ; i++){
            // Math.random() lies in [0, 1), so with width 10 and position.x 2 the x coordinate
            // falls in [-3, 7). The y and z coordinates follow the same rule with height and
            // depth.
            float x = (float)Math.random() * width ;
            positionBuffer.put(position.x - width/2 + x );
            float y = (float)Math.random() * height ;
            positionBuffer.put(position.y - height/2 + y );
            float z = (float)Math.random() * depth ;
            positionBuffer.put(position.z - depth/2 + z );

            indexBuffer.put((short)i);
        }

        positionBuffer.rewind();
        // Rewinding after the fill puts both positions back at zero, so a reader sees every
        // particle from the first.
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

    public Vector3 getPosition() {

        return position;
    }

    public FloatBuffer getPositionBuffer() {

        return positionBuffer;
    }

    public int getVertexCount() {

        return vertexCount;
    }
}
